/*
 * Bridges the channel's completion callback to a request. The status code, reply JSON and media
 * error are wrapped in a MediaResultImpl and handed to the request through Q3pHFXSsf.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import app.core.platform.services.cast.channel.RequestCallback;

/**
 * Completes a request's PendingResult with the receiver's answer.
 */
public class MediaRequestCallback implements RequestCallback {

    private final RemoteMediaSession.MediaRequest request;

    public MediaRequestCallback(RemoteMediaSession.MediaRequest request, RemoteMediaSession session) {
        this.request = request;
    }

    @Override
    public void onRequestComplete(int statusCode, JSONObject reply, MediaError error) {
        // The Status is built from the raw code alone; for example, code 0 gives a Status with
        // code 0 and no message.
        request.Q3pHFXSsf(new RemoteMediaSession.MediaResultImpl(new Status(statusCode), reply, error));
    }
}
