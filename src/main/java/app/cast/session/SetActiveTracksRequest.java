/*
 * Request that activates tracks by id through editTracks, passing null for the text track style.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

/**
 * Sets the active tracks by id.
 */
class SetActiveTracksRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final long[] activeTracks;

    SetActiveTracksRequest(RemoteMediaSession session, long[] activeTracks) {
        session.super();
        this.session = session;
        this.activeTracks = activeTracks;
    }

    @Override
    public void doExecute() throws zzal {
        // SetTextTrackStyleRequest makes the same call the other way round: null ids and a style.
        RemoteMediaSession.channelOf(session).editTracks(helper, activeTracks, null);
    }
}
