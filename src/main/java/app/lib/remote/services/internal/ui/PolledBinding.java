package app.lib.remote.services.internal.ui;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * A binding that also updates every interval while media plays, through a progress callback
 * registered for as long as a session is attached.
 */
public abstract class PolledBinding extends UiBinding implements RemoteMediaSession.ProgressCallback {
    private final long intervalMs;

    protected PolledBinding(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onSessionConnected(CastSession session) {
        super.onSessionConnected(session);
        // Registered after super sets client. Each tick goes through onMediaStatusUpdated, so
        // polled and pushed updates draw the same way.
        client.addProgressCallback(this, intervalMs);
    }

    @Override
    public void onSessionEnded() {
        // Removed before super clears client.
        client.removeProgressCallback(this);
        super.onSessionEnded();
    }

    @Override
    public void onProgressChanged(long progressMs, long durationMs) {
        onMediaStatusUpdated();
    }
}
