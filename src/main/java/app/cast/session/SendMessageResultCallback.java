package app.cast.session;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import app.core.platform.services.common.api.PendingResult;

/**
 * Watches whether a request's message left for the receiver; a failed send is logged with the
 * request id.
 */
public class SendMessageResultCallback implements PendingResult.ResultCallback<Status> {

    private final long requestId;

    public SendMessageResultCallback(RemoteMediaSession.ChannelCallbacks sender, long requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResult(Status status) {
        // Status code 0 counts as sent; any other code is logged with the request id so the failed
        // request can be traced.
        if (status.getStatusCode() != 0) {
            Log.w(RemoteMediaSession.TAG, "Request " + requestId + " not sent: " + status.getStatusCode());
        }
    }
}
