/*
 * Request that mutes or unmutes the receiver's stream through setMute, with optional custom JSON.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Mutes or unmutes the stream.
 */
class SetStreamMuteRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final boolean muted;
    private final JSONObject customData;

    SetStreamMuteRequest(RemoteMediaSession session, boolean muted, JSONObject customData) {
        session.super();
        this.session = session;
        this.muted = muted;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The flag is sent as given; true asks for mute and false for unmute.
        RemoteMediaSession.channelOf(session).setMute(helper, muted, customData);
    }
}
