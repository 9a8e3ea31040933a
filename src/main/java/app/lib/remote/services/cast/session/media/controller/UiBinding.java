package app.lib.remote.services.cast.session.media.controller;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastSession;

/**
 * Keeps one view in step with the media of the attached session; client is null while detached.
 */
public abstract class UiBinding {
    protected RemoteMediaSession client;

    public void onSessionConnected(CastSession session) {
        client = session.getRemoteMediaClient();
    }

    public void onSessionEnded() {
        // The client is cleared before the status update, so subclasses draw their detached state
        // with no session.
        client = null;
        onMediaStatusUpdated();
    }

    public void onMediaStatusUpdated() {
    }

    public void onSendingRequest() {
    }

    /**
     * Whether a session is attached and has media loaded.
     */
    protected boolean hasMedia() {
        return client != null && client.isPlaybackActive();
    }
}
