/*
 * Wires its own click listener at construction and keeps the view enabled only while media is
 * loaded.
 */
package app.lib.remote.services.internal.ui;

import android.view.View;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Stops the media on click; enabled while media is loaded.
 */
public class StopButtonBinding extends UiBinding {
    private final View view;

    public StopButtonBinding(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            // Re-checked on click, since a click may arrive after the session ended and client
            // became null.
            if (hasMedia()) {
                client.stop();
            }
        });
    }

    @Override
    public void onMediaStatusUpdated() {
        view.setEnabled(hasMedia());
    }
}
