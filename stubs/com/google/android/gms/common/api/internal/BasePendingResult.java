package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import app.core.platform.services.common.api.PendingResult;
import app.core.platform.services.common.api.Result;

/**
 * Stands in for Play services' BasePendingResult: holds the first result set and hands it to the
 * callback.
 */
public abstract class BasePendingResult<R extends Result> implements PendingResult<R> {
    private R result;
    private ResultCallback<? super R> callback;

    public BasePendingResult(GoogleApiClient client) {
    }

    /** Sets the result. */
    public final void Q3pHFXSsf(R result) {
        // A second result is dropped here; Play services throws IllegalStateException instead.
        if (this.result != null) {
            return;
        }
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public final void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        if (result != null) {
            callback.onResult(result);
        }
    }

    /** Makes a failed result with the status. */
    public abstract R kRIFd5(Status status);
}
