package com.google.android.gms.cast;

/**
 * Stands in for Play services' custom-data item; the session takes a list of them and sends none.
 */
public class zzda {
}
