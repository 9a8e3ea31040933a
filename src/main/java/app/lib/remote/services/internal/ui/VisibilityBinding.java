/*
 * Recomputes visibility from hasMedia on each status update, including the one sent when a session
 * ends.
 */
package app.lib.remote.services.internal.ui;

import android.view.View;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Visible while media is loaded, else given the visibilityToggle visibility.
 */
public class VisibilityBinding extends UiBinding {
    private final View view;
    private final int visibilityToggle;

    public VisibilityBinding(View view, int visibilityToggle) {
        this.view = view;
        this.visibilityToggle = visibilityToggle;
    }

    @Override
    public void onMediaStatusUpdated() {
        // visibilityToggle goes straight to setVisibility, so it must be a View visibility
        // constant.
        view.setVisibility(hasMedia() ? View.VISIBLE : visibilityToggle);
    }
}
