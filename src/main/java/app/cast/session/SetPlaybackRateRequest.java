/*
 * Request that sends a playback rate and optional custom JSON to the channel's setPlaybackRate
 * when it executes.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Sets the playback rate.
 */
class SetPlaybackRateRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final double playbackRate;
    private final JSONObject customData;

    SetPlaybackRateRequest(RemoteMediaSession session, double playbackRate, JSONObject customData) {
        session.super();
        this.session = session;
        this.playbackRate = playbackRate;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The rate is passed unchecked, so any range limit is left to the channel or the receiver.
        RemoteMediaSession.channelOf(session).setPlaybackRate(helper, playbackRate, customData);
    }
}
