/*
 * SeekBar events are passed to MediaControlBinder. Progress changes keep their fromUser flag, and
 * the end of tracking goes to onCastSeekBarStopped. Every callback casts the bar to CastSeekBar,
 * so this listener must be attached only to CastSeekBar views; any other SeekBar throws
 * ClassCastException.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.widget.SeekBar;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

/**
 * A drag's start goes to onCastSeekBarTouchEnded, which ends progress tracking; its release seeks.
 */
class CastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final MediaControlBinder binder;

    CastSeekBarListener(MediaControlBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        binder.onCastSeekBarProgressChanged((CastSeekBar) bar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        binder.onCastSeekBarTouchEnded((CastSeekBar) bar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        binder.onCastSeekBarStopped((CastSeekBar) bar);
    }
}
