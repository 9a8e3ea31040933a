package app.lib.remote.services.internal.ui;

import android.text.format.DateUtils;
import android.widget.TextView;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows "position / duration" of the loaded media, empty with no media.
 */
public class PlaybackTimeBinding extends UiBinding {
    private final TextView view;

    public PlaybackTimeBinding(TextView view) {
        this.view = view;
    }

    @Override
    public void onMediaStatusUpdated() {
        view.setText(hasMedia() ? DateUtils.formatElapsedTime(client.getApproximateStreamPosition() / 1000)
                + " / " + DateUtils.formatElapsedTime(Math.max(client.getStreamDuration(), 0) / 1000) : "");
    }
}
