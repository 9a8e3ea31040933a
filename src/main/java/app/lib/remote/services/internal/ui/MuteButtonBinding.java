/*
 * Keeps its own session reference beside the inherited client, so mute state is read from the
 * session rather than the media client.
 */
package app.lib.remote.services.internal.ui;

import android.app.Activity;
import android.widget.ImageView;

import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Selected while the session is muted; enabled while a session is connected.
 */
public class MuteButtonBinding extends UiBinding {
    private final ImageView view;
    private CastSession session;

    public MuteButtonBinding(ImageView view, Activity activity) {
        this.view = view;
    }

    @Override
    public void onSessionConnected(CastSession session) {
        super.onSessionConnected(session);
        this.session = session;
    }

    @Override
    public void onSessionEnded() {
        // Cleared before super, because super.onSessionEnded calls onMediaStatusUpdated, which
        // must then see no session and disable the button.
        session = null;
        super.onSessionEnded();
    }

    @Override
    public void onMediaStatusUpdated() {
        view.setEnabled(session != null);
        view.setSelected(session != null && session.isMute());
    }
}
