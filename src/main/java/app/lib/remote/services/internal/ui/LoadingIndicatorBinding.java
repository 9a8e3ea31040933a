/*
 * Shows the view while a session is attached and the client reports buffering or player state 5,
 * and removes it from layout otherwise.
 */
package app.lib.remote.services.internal.ui;

import android.app.Activity;
import android.view.View;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Visible while the player loads (state 5) or buffers.
 */
public class LoadingIndicatorBinding extends UiBinding {
    private final View view;

    public LoadingIndicatorBinding(View view, Activity activity) {
        this.view = view;
    }

    @Override
    public void onMediaStatusUpdated() {
        // Checks client directly rather than hasMedia, so the indicator can show before playback
        // is active.
        boolean loading = client != null && (client.isBuffering() || client.getPlayerState() == 5);
        view.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
