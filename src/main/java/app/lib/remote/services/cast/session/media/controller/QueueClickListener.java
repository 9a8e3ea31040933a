/*
 * Forwards each click on its view to the binder's onQueueClicked, passing the clicked view along
 * unchanged.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.view.View;

class QueueClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;

    QueueClickListener(MediaControlBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.onQueueClicked(view);
    }
}
