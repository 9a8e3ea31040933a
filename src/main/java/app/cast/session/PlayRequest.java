/*
 * Request that sends a play command, with optional custom JSON, through the session's channel when
 * it executes.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Tells the receiver to play.
 */
class PlayRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final JSONObject customData;

    PlayRequest(RemoteMediaSession session, JSONObject customData) {
        session.super();
        this.session = session;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // Mirrors PauseRequest; only the channel method differs.
        RemoteMediaSession.channelOf(session).play(helper, customData);
    }
}
