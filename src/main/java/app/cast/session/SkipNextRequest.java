/*
 * Request that advances the receiver's queue by one item through queueUpdate, with optional custom
 * data.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Moves to the next queue item.
 */
class SkipNextRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final JSONObject customData;

    SkipNextRequest(RemoteMediaSession session, JSONObject customData) {
        session.super();
        this.session = session;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The fourth argument is 1 to move forward; SkipPreviousRequest passes -1 there and the
        // jump requests pass 0.
        RemoteMediaSession.channelOf(session).queueUpdate(helper, null, 0, 1, -1, -1, customData);
    }
}
