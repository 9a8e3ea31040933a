package app.lib.remote.services.internal.ui;

import android.widget.SeekBar;

import app.lib.remote.services.cast.session.media.controller.PlaybackState;

/**
 * A progress bar that can be dragged while media is loaded; updates stop while the user drags.
 */
public class SeekBarBinding extends ProgressBarBinding {
    private boolean updatesEnabled = true;

    public SeekBarBinding(SeekBar bar, long intervalMs, PlaybackState state) {
        super(bar, intervalMs, state);
    }

    public void setProgressUpdatesEnabled(boolean enabled) {
        updatesEnabled = enabled;
    }

    @Override
    public void onMediaStatusUpdated() {
        // While a drag runs, neither progress nor the enabled state is touched, so polling cannot
        // move the thumb under the user's finger.
        if (updatesEnabled) {
            super.onMediaStatusUpdated();
            bar.setEnabled(hasMedia());
        }
    }
}
