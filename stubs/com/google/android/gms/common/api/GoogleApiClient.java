package com.google.android.gms.common.api;

/**
 * Stands in for Play services' GoogleApiClient; the session's results pass none.
 */
public abstract class GoogleApiClient {
}
