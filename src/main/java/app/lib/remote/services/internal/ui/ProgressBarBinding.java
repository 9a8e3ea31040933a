package app.lib.remote.services.internal.ui;

import android.widget.ProgressBar;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.media.controller.PlaybackState;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows the stream position within the seekable range, polled every interval.
 */
public class ProgressBarBinding extends UiBinding implements RemoteMediaSession.ProgressCallback {
    protected final ProgressBar bar;
    private final long intervalMs;
    private final PlaybackState state;

    public ProgressBarBinding(ProgressBar bar, long intervalMs) {
        this(bar, intervalMs, PlaybackState.create());
    }

    ProgressBarBinding(ProgressBar bar, long intervalMs, PlaybackState state) {
        this.bar = bar;
        this.intervalMs = intervalMs;
        this.state = state;
    }

    @Override
    public void onSessionConnected(CastSession session) {
        super.onSessionConnected(session);
        state.mediaClient = client;
        client.addProgressCallback(this, intervalMs);
    }

    @Override
    public void onSessionEnded() {
        client.removeProgressCallback(this);
        super.onSessionEnded();
    }

    @Override
    public void onProgressChanged(long progressMs, long durationMs) {
        onMediaStatusUpdated();
    }

    @Override
    public void onMediaStatusUpdated() {
        boolean media = hasMedia();
        bar.setMax(media ? (int) state.getSeekableRangeEnd() : 1);
        bar.setProgress(media ? (int) (client.getApproximateStreamPosition() - state.getStartTimeOffset()) : 0);
    }
}
