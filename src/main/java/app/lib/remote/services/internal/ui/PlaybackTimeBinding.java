package app.lib.remote.services.internal.ui;

import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * Shows "position / duration" of the loaded media, polled every interval, empty with no media.
 */
public class PlaybackTimeBinding extends PolledBinding {
    private final TextView view;

    public PlaybackTimeBinding(TextView view, long intervalMs) {
        super(intervalMs);
        this.view = view;
    }

    @Override
    public void onMediaStatusUpdated() {
        // A negative, unknown duration shows as zero. Milliseconds become whole seconds: 125900 ms
        // shows as 02:05.
        view.setText(hasMedia() ? DateUtils.formatElapsedTime(client.getApproximateStreamPosition() / 1000)
                + " / " + DateUtils.formatElapsedTime(Math.max(client.getStreamDuration(), 0) / 1000) : "");
    }
}
