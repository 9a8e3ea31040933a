/*
 * Shows the position from polls and status updates, or the dragged position pushed in while a seek
 * bar drag runs.
 */
package app.lib.remote.services.internal.ui;

import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * Shows the stream position, polled every interval, or the dragged position while a seek bar is
 * dragged.
 */
public class StreamPositionBinding extends PolledBinding implements ProgressListener {
    private final TextView view;
    private final String invalidText;
    private boolean updatesEnabled = true;

    public StreamPositionBinding(TextView view, long intervalMs, String invalidText) {
        super(intervalMs);
        this.view = view;
        this.invalidText = invalidText;
    }

    @Override
    public void onMediaStatusUpdated() {
        // While a drag runs updates are off, so polling cannot overwrite the dragged position
        // written by onProgressUpdated.
        if (updatesEnabled) {
            view.setText(hasMedia() ? DateUtils.formatElapsedTime(client.getApproximateStreamPosition() / 1000) : invalidText);
        }
    }

    @Override
    public void onProgressUpdated(long progressMs) {
        // Writes regardless of updatesEnabled; example: 3725000 ms shows as 1:02:05.
        view.setText(DateUtils.formatElapsedTime(progressMs / 1000));
    }

    @Override
    public void setProgressUpdatesEnabled(boolean enabled) {
        updatesEnabled = enabled;
    }
}
