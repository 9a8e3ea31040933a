/*
 * Selects the view only while media is loaded and the status's current item resolves to this
 * view's fixed index.
 */
package app.lib.remote.services.internal.ui;

import android.view.View;

import com.google.android.gms.cast.MediaStatus;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Selected while the current queue item is the one at the view's index.
 */
public class ViewIndexBinding extends UiBinding {
    private final View view;
    private final int index;

    public ViewIndexBinding(View view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onMediaStatusUpdated() {
        MediaStatus status = hasMedia() ? client.getMediaStatus() : null;
        // Passes the status's yaV5xy() to indexOfItemId and selects the view on an exact match
        // with index.
        view.setSelected(status != null && RemoteMediaSession.indexOfItemId(client, status.yaV5xy()) == index);
    }
}
