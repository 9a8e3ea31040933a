package com.google.android.gms.cast.framework.media;

/**
 * Stand-in for Play services' cast CastMediaOptions: names the app's expanded controller activity.
 */
public class CastMediaOptions {
    private final String expandedControllerActivityClassName;

    public CastMediaOptions(String expandedControllerActivityClassName) {
        this.expandedControllerActivityClassName = expandedControllerActivityClassName;
    }

    public String getExpandedControllerActivityClassName() {
        return expandedControllerActivityClassName;
    }
}
