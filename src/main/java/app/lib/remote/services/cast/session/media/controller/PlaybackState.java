package app.lib.remote.services.cast.session.media.controller;

import app.cast.session.RemoteMediaSession;

/**
 * Seek bar positions of the attached media. For live seekable streams the bar starts at the
 * seekable start, which is then the start time offset; other streams start at 0.
 */
public class PlaybackState {
    /**
     * Public and may be null. Every getter then reports 0 or false.
     */
    public RemoteMediaSession mediaClient;

    public static PlaybackState create() {
        return new PlaybackState();
    }

    private boolean isLiveSeekable() {
        // Live seekable only while isLive and isPlaybackReady both hold.
        return mediaClient != null && mediaClient.isLive() && mediaClient.isPlaybackReady();
    }

    public long getStartTimeOffset() {
        return isLiveSeekable() ? mediaClient.getLiveSeekableStart() : 0;
    }

    /**
     * Relative to the start time offset, so always 0.
     */
    public long getSeekableRangeStart() {
        return 0;
    }

    /**
     * Relative to the start time offset: the live seekable length, else the stream duration.
     */
    public long getSeekableRangeEnd() {
        if (mediaClient == null) {
            return 0;
        }
        // Example: seekable start 60000 and end 90000 give a range end of 30000.
        return isLiveSeekable() ? mediaClient.getLiveSeekableEnd() - getStartTimeOffset()
                : Math.max(mediaClient.getStreamDuration(), 0);
    }

    public boolean isAtLiveEdge(long position) {
        // The position is compared with the absolute live end, not the offset-relative range end.
        return isLiveSeekable() && position >= mediaClient.getLiveSeekableEnd();
    }
}
