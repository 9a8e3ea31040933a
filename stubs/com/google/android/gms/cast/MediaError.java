package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Stands in for Play services' MediaError: the receiver's error reply as it came.
 */
public class MediaError {
    private final JSONObject json;

    public MediaError(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
