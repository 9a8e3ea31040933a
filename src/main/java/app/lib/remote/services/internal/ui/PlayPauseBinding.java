package app.lib.remote.services.internal.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows pause while playing, play while paused, the idle drawable with no media, and the loading
 * view while the player loads or buffers or a request is sent.
 */
public class PlayPauseBinding extends UiBinding {
    private final ImageView view;
    private final Drawable playDrawable;
    private final Drawable pauseDrawable;
    private final Drawable idleDrawable;
    private final View loadingIndicator;
    private final boolean showLoadingOnPause;

    public PlayPauseBinding(ImageView view, Activity activity, Drawable playDrawable, Drawable pauseDrawable,
                            Drawable idleDrawable, View loadingIndicator, boolean showLoadingOnPause) {
        this.view = view;
        this.playDrawable = playDrawable;
        this.pauseDrawable = pauseDrawable;
        this.idleDrawable = idleDrawable;
        this.loadingIndicator = loadingIndicator;
        this.showLoadingOnPause = showLoadingOnPause;
    }

    @Override
    public void onMediaStatusUpdated() {
        view.setEnabled(hasMedia());
        if (!hasMedia()) {
            // With no media the idle drawable shows, falling back to play when no idle drawable
            // was given.
            show(idleDrawable != null ? idleDrawable : playDrawable);
        } else if (client.isPlaying()) {
            show(pauseDrawable);
        } else if (client.isPaused()) {
            show(playDrawable);
        } else {
            // Neither playing nor paused, for example while loading or buffering, so the loading
            // view replaces the button.
            showLoading();
        }
    }

    /**
     * A request sent while playing is a pause; it shows the loading view only with showLoadingOnPause.
     */
    @Override
    public void onSendingRequest() {
        if (client != null && (showLoadingOnPause || !client.isPlaying())) {
            showLoading();
        }
    }

    private void show(Drawable drawable) {
        view.setImageDrawable(drawable);
        // Undoes showLoading, which hides the button and shows the indicator.
        view.setVisibility(View.VISIBLE);
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // Without a loading indicator the button is left exactly as it was.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
