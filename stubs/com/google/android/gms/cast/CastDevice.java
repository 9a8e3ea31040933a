package com.google.android.gms.cast;

/**
 * Stands in for Play services' CastDevice, the receiver a message came from.
 */
public class CastDevice {
}
