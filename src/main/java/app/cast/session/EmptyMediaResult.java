/*
 * Result that carries only a Status: getMediaError and getJsonObject return null whatever the
 * request was, so callers can judge it by the status alone.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

/**
 * A result that holds only a status.
 */
public class EmptyMediaResult implements RemoteMediaSession.MediaChannelResult {

    private final Status status;

    public EmptyMediaResult(RemoteMediaSession.EmptyResult result, Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public MediaError getMediaError() {
        return null;
    }

    @Override
    public JSONObject getJsonObject() {
        return null;
    }
}
