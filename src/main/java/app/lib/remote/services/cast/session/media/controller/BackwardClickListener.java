/*
 * Each click on the view is passed to MediaControlBinder.onBackwardClicked, together with the view
 * and the step length fixed at construction.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.view.View;

class BackwardClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;
    private final long stepMs;

    BackwardClickListener(MediaControlBinder binder, long stepMs) {
        this.binder = binder;
        this.stepMs = stepMs;
    }

    @Override
    public void onClick(View view) {
        binder.onBackwardClicked(view, stepMs);
    }
}
