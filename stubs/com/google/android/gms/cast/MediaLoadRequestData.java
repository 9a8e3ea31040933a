package com.google.android.gms.cast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Play services' MediaLoadRequestData: the fields of a load request as its JSON.
 */
public class MediaLoadRequestData {
    private final JSONObject json;

    private MediaLoadRequestData(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    /** The builder; null values are left out. */
    public static class Q3pHFXSsf {
        private final JSONObject json = new JSONObject();

        private Q3pHFXSsf put(String key, Object value) {
            try {
                json.putOpt(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /** The media. */
        public Q3pHFXSsf AHJSu(MediaInfo media) {
            return put("media", media == null ? null : media.toJson());
        }

        /** Autoplay. */
        public Q3pHFXSsf oDOBrV(boolean autoplay) {
            return put("autoplay", autoplay);
        }

        /** The start position. */
        public Q3pHFXSsf XCqFADc(long position) {
            return put("currentTime", position);
        }

        /** The playback rate. */
        public Q3pHFXSsf ys4V5cG(double rate) {
            return put("playbackRate", rate);
        }

        /** The active track ids. */
        public Q3pHFXSsf tKiXjRVIK(long[] trackIds) {
            JSONArray ids = new JSONArray();
            for (int i = 0; trackIds != null && i < trackIds.length; i++) {
                ids.put(trackIds[i]);
            }
            return put("activeTrackIds", trackIds == null ? null : ids);
        }

        /** The custom data. */
        public Q3pHFXSsf jGGqeCU(JSONObject customData) {
            return put("customData", customData);
        }

        /** The credentials. */
        public Q3pHFXSsf h2XUJA(String credentials) {
            return put("credentials", credentials);
        }

        /** The credentials type. */
        public Q3pHFXSsf y5n2JA(String credentialsType) {
            return put("credentialsType", credentialsType);
        }

        /** Builds the request. */
        public MediaLoadRequestData Q3pHFXSsf() {
            // The built request shares this builder's JSON, so later setters change it too, unlike
            // Play services, whose built request keeps its values.
            return new MediaLoadRequestData(json);
        }
    }
}
