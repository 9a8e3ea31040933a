/*
 * Extends ImageBinding's display step so that, when a placeholder view is given, it swaps
 * visibility with the image view.
 */
package app.lib.remote.services.internal.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.media.ImageHints;

/**
 * As ImageBinding; the placeholder view shows instead of the image while there is none.
 */
public class PlaceholderImageBinding extends ImageBinding {
    private final View placeholderView;

    public PlaceholderImageBinding(ImageView view, Activity activity, ImageHints hints, int defaultDrawableResId,
                                   View placeholderView) {
        super(view, activity, hints, defaultDrawableResId);
        this.placeholderView = placeholderView;
    }

    @Override
    protected void showImage(Bitmap bitmap) {
        super.showImage(bitmap);
        // With no placeholder view this behaves exactly like ImageBinding.
        if (placeholderView != null) {
            placeholderView.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the image view's space in layout while the
            // placeholder shows.
            view.setVisibility(bitmap == null ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
