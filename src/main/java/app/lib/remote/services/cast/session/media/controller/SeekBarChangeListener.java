/*
 * Relays the three seek bar callbacks, progress changes and the start and end of a touch, to the
 * matching binder methods.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MediaControlBinder binder;
    private final SeekBar seekBar;

    SeekBarChangeListener(MediaControlBinder binder, SeekBar seekBar) {
        this.binder = binder;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Passes the bar given at construction rather than the callback's bar argument; the two
        // match when this listener is attached to that bar.
        binder.onSeekBarProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        binder.onSeekBarTouchStarted(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        binder.onSeekBarTouchEnded(seekBar);
    }
}
