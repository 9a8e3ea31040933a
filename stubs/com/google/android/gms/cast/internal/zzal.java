package com.google.android.gms.cast.internal;

/**
 * Stands in for Play services' exception for a request that needs a media session while there is
 * none.
 */
public class zzal extends Exception {

    public zzal(String message) {
        super(message);
    }
}
