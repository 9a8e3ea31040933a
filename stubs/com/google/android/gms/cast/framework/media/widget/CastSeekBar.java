/*
 * Unlike Play services' CastSeekBar, a custom View that also marks ad breaks, this is a plain
 * SeekBar.
 */
package com.google.android.gms.cast.framework.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for Play services' cast seek bar: a plain SeekBar that reports drags to oZz6h.
 */
public class CastSeekBar extends SeekBar {
    public SeekBar.OnSeekBarChangeListener oZz6h;

    public CastSeekBar(Context context) {
        this(context, null);
    }

    public CastSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (oZz6h != null) {
                    oZz6h.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (oZz6h != null) {
                    oZz6h.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (oZz6h != null) {
                    oZz6h.onStopTrackingTouch(seekBar);
                }
            }
        });
    }
}
