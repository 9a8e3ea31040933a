/*
 * Request that sends a message string and optional custom JSON through the channel's
 * sendCustomMessage when it executes.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Sends a custom message to the receiver.
 */
class CustomMessageRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final String message;
    private final JSONObject customData;

    CustomMessageRequest(RemoteMediaSession session, boolean silent, String message, JSONObject customData) {
        // session.super(silent) makes the session the enclosing instance of the inner MediaRequest
        // and passes the silent flag to its constructor.
        session.super(silent);
        this.session = session;
        this.message = message;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        RemoteMediaSession.channelOf(session).sendCustomMessage(helper, message, customData);
    }
}
