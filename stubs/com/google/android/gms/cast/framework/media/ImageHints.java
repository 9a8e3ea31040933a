package com.google.android.gms.cast.framework.media;

/**
 * Stand-in for Play services' cast ImageHints: the kind of image wanted and its size in pixels.
 */
public class ImageHints {
    final int type;
    final int widthInPixels;
    final int heightInPixels;

    public ImageHints(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
    }
}
