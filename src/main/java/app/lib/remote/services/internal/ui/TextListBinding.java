package app.lib.remote.services.internal.ui;

import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;

import org.json.JSONObject;

import java.util.List;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows the current item's metadata value for the first of the keys it holds; with no media it
 * shows the first string of the list itself.
 */
public class TextListBinding extends UiBinding {
    private final TextView view;
    private final List<String> strings;

    public TextListBinding(TextView view, List<String> strings) {
        this.view = view;
        this.strings = strings;
    }

    protected MediaInfo getMedia() {
        return client.getMediaInfo();
    }

    @Override
    public void onMediaStatusUpdated() {
        if (!hasMedia()) {
            // With no media the first string is shown as text, not used as a key, so the list must
            // not be empty.
            view.setText(strings.get(0));
            return;
        }
        MediaInfo media = getMedia();
        JSONObject metadata = media == null ? null : media.toJson().optJSONObject("metadata");
        String text = "";
        // Keys are tried in order. A present key wins even with an empty value, and no match gives
        // an empty text.
        for (String key : strings) {
            if (metadata != null && metadata.has(key)) {
                text = metadata.optString(key);
                break;
            }
        }
        view.setText(text);
    }
}
