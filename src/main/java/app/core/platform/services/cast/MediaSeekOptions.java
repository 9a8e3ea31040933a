/*
 * Holds the values for one seek request. A Builder collects a position, a resume state, a
 * live-edge flag and custom data, and build() hands them to the private constructor, whose fields
 * are final. MediaChannel.seek reads these values. Any builder field left unset keeps the Java
 * default: position 0, resume state 0, no live edge and null custom data.
 */
package app.core.platform.services.cast;

import org.json.JSONObject;

public class MediaSeekOptions {
    private final long position;
    private final int resumeState;
    private final boolean seekToLiveEdge;
    private final JSONObject customData;

    /**
     * This copies the builder's values as they stand when build() is called. The customData object
     * is shared with the builder, not copied.
     */
    private MediaSeekOptions(Builder builder) {
        position = builder.position;
        resumeState = builder.resumeState;
        seekToLiveEdge = builder.seekToLiveEdge;
        customData = builder.customData;
    }

    /**
     * MediaChannel.seek ignores this value when isSeekToLiveEdge is true.
     */
    public long getPosition() {
        return position;
    }

    /**
     * 0 keeps the player state, 1 plays and 2 pauses after the seek.
     */
    public int getResumeState() {
        return resumeState;
    }

    public boolean isSeekToLiveEdge() {
        return seekToLiveEdge;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private long position;
        private int resumeState;
        private boolean seekToLiveEdge;
        private JSONObject customData;

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder setResumeState(int resumeState) {
            this.resumeState = resumeState;
            return this;
        }

        /**
         * Seeks to the end of the live seekable range instead of the position.
         */
        public Builder setSeekToLiveEdge(boolean seekToLiveEdge) {
            this.seekToLiveEdge = seekToLiveEdge;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaSeekOptions build() {
            return new MediaSeekOptions(this);
        }
    }
}
