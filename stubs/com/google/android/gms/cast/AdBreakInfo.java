package com.google.android.gms.cast;

/**
 * Stands in for Play services' ad break description; the session only names the type.
 */
public class AdBreakInfo {
}
