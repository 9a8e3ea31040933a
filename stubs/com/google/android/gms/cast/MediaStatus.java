package com.google.android.gms.cast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Play services' MediaStatus over the receiver's status JSON.
 */
public class MediaStatus {
    private final JSONObject json;

    public MediaStatus(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    private JSONArray items() {
        JSONArray items = json.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    /** The queue item with the given id, or null. */
    public MediaQueueItem HjEfX(int itemId) {
        for (int i = 0; i < Jtzl8KwQ(); i++) {
            if (w61ls(i).BBIddAdK() == itemId) {
                return w61ls(i);
            }
        }
        return null;
    }

    /** The queue item at the index, or null. */
    public MediaQueueItem w61ls(int index) {
        JSONObject item = items().optJSONObject(index);
        return item == null ? null : new MediaQueueItem(item);
    }

    /** The item count. */
    public int Jtzl8KwQ() {
        return items().length();
    }

    /** The current item id. */
    public int yaV5xy() {
        return json.optInt("currentItemId");
    }

    /** The next item id, 0 at the end. */
    public int dIsoM5fDl() {
        return neighbourOfCurrent(1);
    }

    /** The previous item id, 0 at the start. */
    public int qYiRxPL() {
        return neighbourOfCurrent(-1);
    }

    private int neighbourOfCurrent(int step) {
        for (int i = 0; i < Jtzl8KwQ(); i++) {
            if (w61ls(i).BBIddAdK() == yaV5xy()) {
                MediaQueueItem item = w61ls(i + step);
                return item == null ? 0 : item.BBIddAdK();
            }
        }
        return 0;
    }

    /** The player state: 1 idle, 2 playing, 3 paused, 4 buffering, 5 loading. */
    public int yMcbGmy0() {
        return json.optInt("playerState");
    }

    /** The idle reason. */
    public int aVH1FhCYX() {
        return json.optInt("idleReason");
    }

    /** Whether the receiver supports the command flag. */
    public boolean zUpZP(long flag) {
        return (json.optLong("supportedMediaCommands") & flag) != 0;
    }

    /** The live seekable range ({@code start}, {@code end}), or null. */
    public JSONObject MOzErDtL() {
        return json.optJSONObject("liveSeekableRange");
    }

    /** Whether a repeat mode is on. */
    public boolean d6yy5JU6A() {
        return json.optInt("repeatMode") != 0;
    }
}
