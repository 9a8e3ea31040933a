package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Stands in for Play services' MediaQueueItem over its JSON: itemId (given by the receiver) and
 * media.
 */
public class MediaQueueItem {
    private final JSONObject json;

    public MediaQueueItem(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    /** The item id. */
    public int BBIddAdK() {
        return json.optInt("itemId");
    }

    /** The item's media. */
    public MediaInfo dIsoM5fDl() {
        JSONObject media = json.optJSONObject("media");
        return media == null ? null : new MediaInfo(media);
    }
}
