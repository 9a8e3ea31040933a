/*
 * Shows and enables the view only while media is loaded and the client reports a next queue item;
 * otherwise it disables it.
 */
package app.lib.remote.services.internal.ui;

import android.view.View;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Enabled while the queue has a next item, else given the nextDisabledVisibility visibility.
 */
public class SkipNextBinding extends UiBinding {
    private final View view;
    private final int nextDisabledVisibility;

    public SkipNextBinding(View view, int nextDisabledVisibility) {
        this.view = view;
        this.nextDisabledVisibility = nextDisabledVisibility;
    }

    @Override
    public void onMediaStatusUpdated() {
        boolean next = hasMedia() && client.getNextItem() != null;
        // nextDisabledVisibility goes straight to setVisibility, so it must be a View visibility
        // constant such as GONE or INVISIBLE.
        view.setVisibility(next ? View.VISIBLE : nextDisabledVisibility);
        view.setEnabled(next);
    }
}
