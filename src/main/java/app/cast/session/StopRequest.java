/*
 * Request that sends a stop command, with optional custom JSON, through the session's channel when
 * it executes.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Tells the receiver to stop, which ends its media session.
 */
class StopRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final JSONObject customData;

    StopRequest(RemoteMediaSession session, JSONObject customData) {
        session.super();
        this.session = session;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // Same shape as PauseRequest and PlayRequest; only the channel method differs.
        RemoteMediaSession.channelOf(session).stop(helper, customData);
    }
}
