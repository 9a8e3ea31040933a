package app.lib.remote.services.cast.session.media.controller;

import android.view.View;

/**
 * The connect button opens the expanded controls of the connected session.
 */
class ConnectClickListener implements View.OnClickListener {
    private final MediaControlBinder binder;

    ConnectClickListener(MediaControlBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view on. Nothing about the session is checked here.
        binder.onOpenExpandedControls(view);
    }
}
