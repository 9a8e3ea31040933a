package app.lib.remote.services.cast.session.media.controller;

import android.view.View;

/**
 * The skip button opens the tracks chooser, to skip to another audio or text track.
 */
class SkipClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;

    SkipClickListener(MediaControlBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        // Opens the tracks chooser through the binder and passes the clicked view along.
        binder.onShowTracksClicked(view);
    }
}
