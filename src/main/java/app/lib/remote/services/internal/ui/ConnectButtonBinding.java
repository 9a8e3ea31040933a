/*
 * Enables the view from client alone, which UiBinding sets on connect and clears on session end,
 * so media state plays no part.
 */
package app.lib.remote.services.internal.ui;

import android.view.View;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Enabled while a session is connected.
 */
public class ConnectButtonBinding extends UiBinding {
    private final View view;

    public ConnectButtonBinding(View view) {
        this.view = view;
    }

    @Override
    public void onMediaStatusUpdated() {
        view.setEnabled(client != null);
    }
}
