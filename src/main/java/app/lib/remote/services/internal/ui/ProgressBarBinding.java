/*
 * Sizes and fills a progress bar from the client's position and the PlaybackState's seekable
 * range, on status updates and on each poll.
 */
package app.lib.remote.services.internal.ui;

import android.widget.ProgressBar;

import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.media.controller.PlaybackState;

/**
 * Shows the stream position within the seekable range, polled every interval.
 */
public class ProgressBarBinding extends PolledBinding {
    protected final ProgressBar bar;
    private final PlaybackState state;

    public ProgressBarBinding(ProgressBar bar, long intervalMs) {
        // Public callers get a fresh PlaybackState; the package-private constructor lets seek bar
        // subclasses share one.
        this(bar, intervalMs, PlaybackState.create());
    }

    ProgressBarBinding(ProgressBar bar, long intervalMs, PlaybackState state) {
        super(intervalMs);
        this.bar = bar;
        this.state = state;
    }

    @Override
    public void onSessionConnected(CastSession session) {
        super.onSessionConnected(session);
        // The state reads the client for range and offset, so it is set after super assigns
        // client.
        state.mediaClient = client;
    }

    @Override
    public void onMediaStatusUpdated() {
        boolean media = hasMedia();
        bar.setMax(media ? (int) state.getSeekableRangeEnd() : 1);
        // Example: position 70000 ms with start offset 10000 gives progress 60000; with no media
        // the bar shows 0 of 1.
        bar.setProgress(media ? (int) (client.getApproximateStreamPosition() - state.getStartTimeOffset()) : 0);
    }
}
