package app.lib.remote.services.internal.ui;

import android.text.format.DateUtils;
import android.widget.TextView;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows the stream position, polled every interval, or the dragged position while a seek bar is
 * dragged.
 */
public class StreamPositionBinding extends UiBinding implements ProgressListener, RemoteMediaSession.ProgressCallback {
    private final TextView view;
    private final long intervalMs;
    private final String invalidText;
    private boolean updatesEnabled = true;

    public StreamPositionBinding(TextView view, long intervalMs, String invalidText) {
        this.view = view;
        this.intervalMs = intervalMs;
        this.invalidText = invalidText;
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
        if (updatesEnabled) {
            view.setText(hasMedia() ? DateUtils.formatElapsedTime(client.getApproximateStreamPosition() / 1000) : invalidText);
        }
    }

    @Override
    public void onProgressUpdated(long progressMs) {
        view.setText(DateUtils.formatElapsedTime(progressMs / 1000));
    }

    @Override
    public void setProgressUpdatesEnabled(boolean enabled) {
        updatesEnabled = enabled;
    }
}
