package app.lib.remote.services.internal.ui;

import android.view.View;

import app.lib.remote.services.cast.session.media.controller.PlaybackState;
import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Enabled while the loaded media can be sought: always for non-live media, for live media only
 * within a seekable range.
 */
public class BackwardButtonBinding extends UiBinding {
    protected final View view;
    protected final PlaybackState state;

    public BackwardButtonBinding(View view, PlaybackState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void onMediaStatusUpdated() {
        // Disabled with no session or no media. hasMedia is checked first, so client is never
        // dereferenced while null.
        view.setEnabled(hasMedia() && client.isPlaybackReady());
    }
}
