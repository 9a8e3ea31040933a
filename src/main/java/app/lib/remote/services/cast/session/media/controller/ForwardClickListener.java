/*
 * Each click on the view is passed to MediaControlBinder.onForwardClicked, together with the view
 * and the step length fixed at construction.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;
    private final long stepMs;

    ForwardClickListener(MediaControlBinder binder, long stepMs) {
        this.binder = binder;
        this.stepMs = stepMs;
    }

    @Override
    public void onClick(View view) {
        binder.onForwardClicked(view, stepMs);
    }
}
