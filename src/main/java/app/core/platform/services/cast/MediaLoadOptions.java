/*
 * Load options built with the nested Builder and read through getters. Autoplay defaults to true,
 * the play position to 0, and the track ids and custom data to null. The playback rate and
 * credentials have no setter, so they stay fixed at 1.0 and null.
 */
package app.core.platform.services.cast;

import org.json.JSONObject;

public class MediaLoadOptions {
    private final boolean autoplay;
    private final long playPosition;
    /**
     * Stored by reference from the builder, so later changes to the caller's array show through
     * getActiveTrackIds.
     */
    private final long[] activeTrackIds;
    private final JSONObject customData;

    private MediaLoadOptions(Builder builder) {
        autoplay = builder.autoplay;
        playPosition = builder.playPosition;
        activeTrackIds = builder.activeTrackIds;
        customData = builder.customData;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    /**
     * The builder sets no rate, so media loads at normal speed.
     */
    public double getPlaybackRate() {
        return 1.0;
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    /**
     * No builder setter exists for credentials, so this and getCredentialsType return null.
     */
    public String getCredentials() {
        return null;
    }

    public String getCredentialsType() {
        return null;
    }

    public static class Builder {
        /**
         * Starts true, so a Builder that never calls setAutoplay produces options whose
         * getAutoplay returns true.
         */
        private boolean autoplay = true;
        private long playPosition;
        private long[] activeTrackIds;
        private JSONObject customData;

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        public Builder setActiveTrackIds(long[] activeTrackIds) {
            this.activeTrackIds = activeTrackIds;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several option sets.
         */
        public MediaLoadOptions build() {
            return new MediaLoadOptions(this);
        }
    }
}
