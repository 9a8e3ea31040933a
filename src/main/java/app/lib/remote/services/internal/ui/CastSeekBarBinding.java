/*
 * Binds a CastSeekBar exactly as SeekBarBinding binds any seek bar, passing the interval and
 * playback state through unchanged.
 */
package app.lib.remote.services.internal.ui;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import app.lib.remote.services.cast.session.media.controller.PlaybackState;

public class CastSeekBarBinding extends SeekBarBinding {
    public CastSeekBarBinding(CastSeekBar bar, long intervalMs, PlaybackState state) {
        super(bar, intervalMs, state);
    }
}
