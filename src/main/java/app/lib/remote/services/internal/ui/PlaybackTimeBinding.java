package app.lib.remote.services.internal.ui;

import android.text.format.DateUtils;
import android.widget.TextView;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows "position / duration" of the loaded media, polled every interval, empty with no media.
 */
public class PlaybackTimeBinding extends UiBinding implements RemoteMediaSession.ProgressCallback {
    private final TextView view;
    private final long intervalMs;

    public PlaybackTimeBinding(TextView view, long intervalMs) {
        this.view = view;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onSessionConnected(CastSession session) {
        super.onSessionConnected(session);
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
        view.setText(hasMedia() ? DateUtils.formatElapsedTime(client.getApproximateStreamPosition() / 1000)
                + " / " + DateUtils.formatElapsedTime(Math.max(client.getStreamDuration(), 0) / 1000) : "");
    }
}
