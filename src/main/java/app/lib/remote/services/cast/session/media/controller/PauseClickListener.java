/*
 * Clicks are passed to MediaControlBinder.onPauseClicked. The view is cast to ImageView, so any
 * other view throws ClassCastException.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.view.View;
import android.widget.ImageView;

class PauseClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;

    PauseClickListener(MediaControlBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.onPauseClicked((ImageView) view);
    }
}
