package app.cast.session;

import com.google.android.gms.common.api.Status;

/**
 * The result of a request that failed before the receiver answered.
 */
public class FailedMediaResult extends EmptyMediaResult {

    public FailedMediaResult(RemoteMediaSession.MediaRequest request, Status status) {
        // No receiver answer exists, so only the status is kept.
        super(null, status);
    }
}
