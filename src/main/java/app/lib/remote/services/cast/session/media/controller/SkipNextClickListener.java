/*
 * Forwards each click on its view to the binder's onNextClicked, passing the clicked view along
 * unchanged.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.view.View;

class SkipNextClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;

    SkipNextClickListener(MediaControlBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.onNextClicked(view);
    }
}
