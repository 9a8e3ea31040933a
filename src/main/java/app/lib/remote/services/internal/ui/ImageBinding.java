/*
 * Pulls the first image url out of the current media's metadata JSON and shows it, with a fallback
 * drawable in between. Each status update compares that url with the last one seen, so unchanged
 * metadata does no work. A changed url resets the view to the fallback at once, then a background
 * thread downloads and decodes the bitmap and posts it to the view's thread. The url field is
 * shared with that post, so a late download for an older url is dropped.
 */
package app.lib.remote.services.internal.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.ImageHints;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.lib.remote.services.cast.session.media.controller.UiBinding;

/**
 * Shows the first image of the current item's metadata, loaded off the main thread, and the
 * default drawable while there is none.
 */
public class ImageBinding extends UiBinding {
    protected final ImageView view;
    private final int defaultDrawableResId;
    /**
     * The last image url acted on; null when there was none, including with no media.
     */
    private String url;

    public ImageBinding(ImageView view, Activity activity, ImageHints hints, int defaultDrawableResId) {
        this.view = view;
        this.defaultDrawableResId = defaultDrawableResId;
    }

    @Override
    public void onMediaStatusUpdated() {
        // Each step yields null when its part is missing, so no media, no metadata, no images or a
        // first image without a url all end as a null imageUrl.
        MediaInfo media = hasMedia() ? client.getMediaInfo() : null;
        JSONObject metadata = media == null ? null : media.toJson().optJSONObject("metadata");
        JSONArray images = metadata == null ? null : metadata.optJSONArray("images");
        JSONObject image = images == null ? null : images.optJSONObject(0);
        String imageUrl = image == null ? null : image.optString("url", null);
        // TextUtils.equals treats two nulls as equal, so repeated updates with no image return
        // here without touching the view.
        if (TextUtils.equals(imageUrl, url)) {
            return;
        }
        url = imageUrl;
        showImage(null);
        if (imageUrl != null) {
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // the default drawable stays
                }
                Bitmap loaded = bitmap;
                view.post(() -> {
                    // Skips a failed decode and any bitmap whose url is no longer the latest one.
                    if (loaded != null && imageUrl.equals(url)) {
                        showImage(loaded);
                    }
                });
            }).start();
        }
    }

    protected void showImage(Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (defaultDrawableResId != 0) {
            view.setImageResource(defaultDrawableResId);
        } else {
            view.setImageDrawable(null);
        }
    }
}
