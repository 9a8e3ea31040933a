/*
 * Request that sends a stream volume and optional custom JSON to the channel's setVolume when it
 * executes.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Sets the stream volume, from 0 to 1.
 */
class SetStreamVolumeRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final double volume;
    private final JSONObject customData;

    SetStreamVolumeRequest(RemoteMediaSession session, double volume, JSONObject customData) {
        session.super();
        this.session = session;
        this.volume = volume;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The value is not clamped here, so the caller must keep it within range.
        RemoteMediaSession.channelOf(session).setVolume(helper, volume, customData);
    }
}
