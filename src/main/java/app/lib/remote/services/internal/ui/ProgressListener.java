package app.lib.remote.services.internal.ui;

/**
 * Follows seek bar drags: gets the dragged absolute position, and is turned off while a drag runs.
 */
public interface ProgressListener {
    /**
     * Called with each dragged position, in milliseconds.
     */
    void onProgressUpdated(long progressMs);

    void setProgressUpdatesEnabled(boolean enabled);
}
