/*
 * Reuses the backward button's enabled rule, then forces the view disabled when the approximate
 * position is at the live edge.
 */
package app.lib.remote.services.internal.ui;

import android.view.View;

import app.lib.remote.services.cast.session.media.controller.PlaybackState;

/**
 * As the backward button, but disabled at the live edge.
 */
public class ForwardButtonBinding extends BackwardButtonBinding {
    public ForwardButtonBinding(View view, PlaybackState state) {
        super(view, state);
    }

    @Override
    public void onMediaStatusUpdated() {
        // The parent sets enabled first, so the live-edge check below can only turn it off
        // afterwards.
        super.onMediaStatusUpdated();
        if (hasMedia() && state.isAtLiveEdge(client.getApproximateStreamPosition())) {
            view.setEnabled(false);
        }
    }
}
