/*
 * Derives the duration text and the buffering indicator from the same status update.
 */
package app.lib.remote.services.internal.ui;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows the stream duration, or the invalid text when it is unknown; the loading indicator shows
 * while the player buffers.
 */
public class StreamDurationBinding extends UiBinding {
    private final TextView view;
    private final String invalidText;
    private final View loadingIndicator;

    public StreamDurationBinding(TextView view, String invalidText, View loadingIndicator) {
        this.view = view;
        this.invalidText = invalidText;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void onMediaStatusUpdated() {
        // Live streams and no media both give -1, so they show the invalid text rather than a
        // duration.
        long duration = hasMedia() && !client.isLive() ? client.getStreamDuration() : -1;
        // Example: 125000 ms becomes 125 seconds, shown as 02:05.
        view.setText(duration >= 0 ? DateUtils.formatElapsedTime(duration / 1000) : invalidText);
        if (loadingIndicator != null) {
            // The indicator shows for buffering only while media is loaded.
            loadingIndicator.setVisibility(hasMedia() && client.isBuffering() ? View.VISIBLE : View.GONE);
        }
    }
}
