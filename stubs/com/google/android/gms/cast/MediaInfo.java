package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Stands in for Play services' MediaInfo over its JSON: contentId, streamType (1 buffered,
 * 2 live) and duration in milliseconds.
 */
public class MediaInfo {
    private final JSONObject json;

    public MediaInfo(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    /** The stream type. */
    public int yaV5xy() {
        return json.optInt("streamType");
    }

    /** The duration in milliseconds. */
    public long MOzErDtL() {
        return json.optLong("duration");
    }
}
