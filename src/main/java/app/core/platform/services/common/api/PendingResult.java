package app.core.platform.services.common.api;

/**
 * A result that arrives later; the callback runs once it is set.
 */
public interface PendingResult<R extends Result> {

    /**
     * Accepts a callback for R or any supertype of R.
     */
    void setResultCallback(ResultCallback<? super R> callback);

    interface ResultCallback<R> {
        void onResult(R result);
    }
}
