package app.core.platform.services.cast.channel;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.internal.zzal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.platform.services.cast.MediaSeekOptions;

/**
 * The media namespace: sends JSON requests with their ids, completes them from the receiver's
 * replies and keeps the last media status.
 */
public class MediaChannel {

    public static final String TAG = "MediaChannel";

    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    /**
     * Events raised as the receiver's messages arrive.
     */
    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPlaybackRateUpdated();

        void onQueueItemIds(int[] itemIds);

        void onQueueItems(MediaQueueItem[] items);

        void onError(MediaError error);
    }

    private final Map<Long, RequestCallback> pending = new HashMap<>();

    private Listener listener;

    private MessageSender sender;

    private MediaStatus status;

    private MediaInfo mediaInfo;

    private long mediaSessionId;

    /** When the last status arrived, on the elapsed-realtime clock. */
    private long statusTime;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMessageSender(MessageSender sender) {
        this.sender = sender;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public MediaStatus getMediaStatus() {
        return status;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * The last reported position, moved on by the time since at the playback rate while playing,
     * and kept within the duration.
     */
    public long getApproximateStreamPosition() {
        if (status == null) {
            return 0;
        }
        JSONObject json = status.toJson();
        long position = json.optLong("currentTime");
        if (status.yMcbGmy0() == 2) {
            position += (long) ((SystemClock.elapsedRealtime() - statusTime) * json.optDouble("playbackRate", 1));
        }
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public long getPlaybackPosition() {
        return getApproximateStreamPosition();
    }

    public long getLiveSeekableStart() {
        JSONObject range = status == null ? null : status.MOzErDtL();
        return range == null ? 0 : range.optLong("start");
    }

    public long getLiveSeekableEnd() {
        JSONObject range = status == null ? null : status.MOzErDtL();
        return range == null ? 0 : range.optLong("end");
    }

    public long getStreamDuration() {
        return mediaInfo == null ? 0 : mediaInfo.MOzErDtL();
    }

    /**
     * Forgets the media session and completes the requests still waiting with 2103.
     */
    public void reset() {
        status = null;
        mediaInfo = null;
        mediaSessionId = 0;
        for (RequestCallback callback : pending.values()) {
            callback.onRequestComplete(2103, null, null);
        }
        pending.clear();
    }

    public void load(RequestCallback callback, MediaLoadRequestData request) throws zzal {
        send(callback, false, request.toJson(), "type", "LOAD");
    }

    public void play(RequestCallback callback, JSONObject customData) throws zzal {
        send(callback, true, new JSONObject(), "type", "PLAY", "customData", customData);
    }

    public void pause(RequestCallback callback, JSONObject customData) throws zzal {
        send(callback, true, new JSONObject(), "type", "PAUSE", "customData", customData);
    }

    public void stop(RequestCallback callback, JSONObject customData) throws zzal {
        send(callback, true, new JSONObject(), "type", "STOP", "customData", customData);
    }

    /**
     * Seeks to the position, or to the live seekable end when the options ask for the live edge.
     */
    public void seek(RequestCallback callback, MediaSeekOptions options) throws zzal {
        long position = options.isSeekToLiveEdge() ? getLiveSeekableEnd() : options.getPosition();
        send(callback, true, new JSONObject(), "type", "SEEK", "currentTime", position,
                "resumeState", options.getResumeState(), "customData", options.getCustomData());
    }

    public void setVolume(RequestCallback callback, double level, JSONObject customData) throws zzal {
        if (!(level >= 0 && level <= 1)) {
            throw new IllegalArgumentException("Volume cannot be " + level);
        }
        send(callback, true, new JSONObject(), "type", "SET_VOLUME",
                "volume", put(new JSONObject(), "level", level), "customData", customData);
    }

    public void setMute(RequestCallback callback, boolean muted, JSONObject customData) throws zzal {
        send(callback, true, new JSONObject(), "type", "SET_VOLUME",
                "volume", put(new JSONObject(), "muted", muted), "customData", customData);
    }

    public void setPlaybackRate(RequestCallback callback, double rate, JSONObject customData) throws zzal {
        send(callback, true, new JSONObject(), "type", "SET_PLAYBACK_RATE", "playbackRate", rate,
                "customData", customData);
    }

    /**
     * Loads the items as a new queue; a play position below 0 is left out.
     */
    public void queueLoad(RequestCallback callback, MediaQueueItem[] items, int startIndex, int repeatMode,
            long playPosition, JSONObject customData) throws zzal {
        if (items == null || items.length == 0 || startIndex < 0 || startIndex >= items.length) {
            throw new IllegalArgumentException("Invalid items or start index");
        }
        send(callback, false, new JSONObject(), "type", "QUEUE_LOAD", "items", toArray(items),
                "startIndex", startIndex, "repeatMode", repeatMode,
                "currentTime", playPosition < 0 ? null : playPosition, "customData", customData);
    }

    /**
     * Inserts the items after the item {@code insertAfterId}, or first for 0; a start time below
     * 0 is left out.
     */
    public void queueInsert(RequestCallback callback, MediaQueueItem[] items, int insertAfterId, long startTime,
            JSONObject customData) throws zzal {
        if (items == null || items.length == 0) {
            throw new IllegalArgumentException("No items to insert");
        }
        send(callback, true, new JSONObject(), "type", "QUEUE_INSERT", "items", toArray(items),
                "insertAfter", insertAfterId, "startTime", startTime < 0 ? null : startTime,
                "customData", customData);
    }

    /**
     * Updates the queue: replaces items, moves to an item (by id or by a jump), sets the position
     * or the repeat mode. Unset values (null, 0, or below 0) are left out.
     */
    public void queueUpdate(RequestCallback callback, MediaQueueItem[] items, int currentItemId, int jump,
            long currentTime, int repeatMode, JSONObject customData) throws zzal {
        send(callback, true, new JSONObject(), "type", "QUEUE_UPDATE",
                "items", items == null ? null : toArray(items),
                "currentItemId", currentItemId == 0 ? null : currentItemId, "jump", jump == 0 ? null : jump,
                "currentTime", currentTime < 0 ? null : currentTime,
                "repeatMode", repeatMode < 0 ? null : repeatMode, "customData", customData);
    }

    public void queueRemove(RequestCallback callback, int[] itemIds, JSONObject customData) throws zzal {
        if (itemIds == null || itemIds.length == 0) {
            throw new IllegalArgumentException("No item ids to remove");
        }
        send(callback, true, new JSONObject(), "type", "QUEUE_REMOVE", "itemIds", toArray(itemIds),
                "customData", customData);
    }

    /**
     * Moves the items before the item {@code insertBeforeId}, or to the end for 0.
     */
    public void queueReorder(RequestCallback callback, int[] itemIds, int insertBeforeId, JSONObject customData)
            throws zzal {
        if (itemIds == null || itemIds.length == 0) {
            throw new IllegalArgumentException("No item ids to move");
        }
        send(callback, true, new JSONObject(), "type", "QUEUE_REORDER", "itemIds", toArray(itemIds),
                "insertBefore", insertBeforeId == 0 ? null : insertBeforeId, "customData", customData);
    }

    public void getQueueItemIds(RequestCallback callback) throws zzal {
        send(callback, true, new JSONObject(), "type", "QUEUE_GET_ITEM_IDS");
    }

    public void getQueueItems(RequestCallback callback, int[] itemIds) throws zzal {
        send(callback, true, new JSONObject(), "type", "QUEUE_GET_ITEMS", "itemIds", toArray(itemIds));
    }

    /**
     * Sets the active tracks, the text track style, or both; null leaves one as it is.
     */
    public void editTracks(RequestCallback callback, long[] activeTrackIds, TextTrackStyle style) throws zzal {
        send(callback, true, new JSONObject(), "type", "EDIT_TRACKS_INFO",
                "activeTrackIds", activeTrackIds == null ? null : toArray(activeTrackIds),
                "textTrackStyle", style == null ? null : style.toJson());
    }

    public void sendCustomMessage(RequestCallback callback, String message, JSONObject customData) throws zzal {
        send(callback, false, new JSONObject(), "type", "CUSTOM", "message", message, "customData", customData);
    }

    public void requestStatus(RequestCallback callback) throws zzal {
        send(callback, false, new JSONObject(), "type", "GET_STATUS");
    }

    /**
     * Sends the message with the next request id, and the media session id where it needs one.
     */
    private void send(RequestCallback callback, boolean needsSession, JSONObject message, Object... keysAndValues)
            throws zzal {
        if (needsSession && mediaSessionId == 0) {
            throw new zzal("No current media session");
        }
        long requestId = sender.nextRequestId();
        put(message, keysAndValues);
        put(message, "requestId", requestId, "mediaSessionId", needsSession ? mediaSessionId : null);
        pending.put(requestId, callback);
        sender.sendMessage(NAMESPACE, message.toString(), requestId, null);
    }

    /**
     * Takes one message from the receiver: a status, queue ids or items, or an error reply, and
     * completes the request whose id it carries.
     */
    public void onMessageReceived(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        RequestCallback callback = pending.remove(json.optLong("requestId"));
        String type = json.optString("type");
        MediaError error = null;
        if (type.equals("MEDIA_STATUS")) {
            JSONArray statuses = json.optJSONArray("status");
            updateStatus(statuses == null ? null : statuses.optJSONObject(0));
        } else if (type.equals("QUEUE_ITEM_IDS")) {
            JSONArray ids = json.optJSONArray("itemIds");
            int[] itemIds = new int[ids == null ? 0 : ids.length()];
            for (int i = 0; i < itemIds.length; i++) {
                itemIds[i] = ids.optInt(i);
            }
            listener.onQueueItemIds(itemIds);
        } else if (type.equals("QUEUE_ITEMS")) {
            JSONArray array = json.optJSONArray("items");
            MediaQueueItem[] items = new MediaQueueItem[array == null ? 0 : array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new MediaQueueItem(array.optJSONObject(i));
            }
            listener.onQueueItems(items);
        } else {
            error = new MediaError(json);
            listener.onError(error);
        }
        if (callback != null) {
            // Error replies fail the request with 2100.
            callback.onRequestComplete(error == null ? 0 : 2100, json, error);
        }
    }

    private void updateStatus(JSONObject json) {
        JSONObject old = status == null ? new JSONObject() : status.toJson();
        JSONObject now = json == null ? new JSONObject() : json;
        status = json == null ? null : new MediaStatus(json);
        mediaInfo = now.has("media") ? new MediaInfo(now.optJSONObject("media")) : null;
        mediaSessionId = now.optLong("mediaSessionId");
        statusTime = SystemClock.elapsedRealtime();
        listener.onStatusUpdated();
        if (changed(old, now, "media")) {
            listener.onMetadataUpdated();
        }
        if (changed(old, now, "items")) {
            listener.onQueueStatusUpdated();
        }
        if (changed(old, now, "playbackRate")) {
            listener.onPlaybackRateUpdated();
        }
    }

    private static boolean changed(JSONObject old, JSONObject now, String key) {
        return !String.valueOf(old.opt(key)).equals(String.valueOf(now.opt(key)));
    }

    private static JSONArray toArray(Object array) {
        JSONArray json = new JSONArray();
        for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) {
            Object value = java.lang.reflect.Array.get(array, i);
            json.put(value instanceof MediaQueueItem ? ((MediaQueueItem) value).toJson() : value);
        }
        return json;
    }

    /** Puts the keys and values, leaving out null values. */
    private static JSONObject put(JSONObject json, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
