package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Stands in for Play services' TextTrackStyle: the style's JSON as the receiver takes it.
 */
public class TextTrackStyle {
    private final JSONObject json;

    public TextTrackStyle(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
