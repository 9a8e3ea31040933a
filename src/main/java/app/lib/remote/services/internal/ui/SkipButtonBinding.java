package app.lib.remote.services.internal.ui;

import android.view.View;

import com.google.android.gms.cast.MediaInfo;

import org.json.JSONArray;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * The skip button picks another track: enabled while the current media has tracks, else given
 * the controlsMode visibility.
 */
public class SkipButtonBinding extends UiBinding {
    private final View view;
    private final int controlsMode;

    public SkipButtonBinding(View view, int controlsMode) {
        this.view = view;
        this.controlsMode = controlsMode;
    }

    @Override
    public void onMediaStatusUpdated() {
        MediaInfo media = hasMedia() ? client.getMediaInfo() : null;
        JSONArray tracks = media == null ? null : media.toJson().optJSONArray("tracks");
        // No media, no tracks key, or an empty tracks array all disable the button.
        boolean enabled = tracks != null && tracks.length() > 0;
        // controlsMode is used directly as a View visibility, such as GONE or INVISIBLE.
        view.setVisibility(enabled ? View.VISIBLE : controlsMode);
        view.setEnabled(enabled);
    }
}
