/*
 * Vertical centered layout holding a spinner, an image and a text in that order; showLoading and
 * showNothingData switch which of them appear, and hide removes the whole view from layout.
 */
package cn.dorrivio.vod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown in place of a list: loading, or an image and a message; a tap runs the retry listener.
 */
public class EmptyView extends LinearLayout {
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView text;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        text = new TextView(context);
        addView(progress);
        addView(image);
        addView(text);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Clearing the click listener stops taps during loading from running a retry; the image view
     * stays visible, only its drawable is cleared.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        progress.setVisibility(VISIBLE);
        image.setImageDrawable(null);
        text.setVisibility(GONE);
    }

    /**
     * Same as the listener variant with null, so the message has no retry action.
     */
    public void showNothingData(int drawable, String msg) {
        showNothingDataWithListener(drawable, msg, null);
    }

    /**
     * Visibility is set first so that a view hidden by hide() shows again; the given listener
     * replaces whatever was set before.
     */
    public void showNothingDataWithListener(int drawable, String msg, OnClickListener listener) {
        setVisibility(VISIBLE);
        setOnClickListener(listener);
        progress.setVisibility(GONE);
        image.setImageResource(drawable);
        text.setVisibility(VISIBLE);
        text.setText(msg);
    }
}
