/*
 * Request that applies a TextTrackStyle through editTracks without naming any active tracks.
 */
package app.cast.session;

import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.internal.zzal;

/**
 * Sets the text track style.
 */
class SetTextTrackStyleRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final TextTrackStyle style;

    SetTextTrackStyleRequest(RemoteMediaSession session, TextTrackStyle style) {
        session.super();
        this.session = session;
        this.style = style;
    }

    @Override
    public void doExecute() throws zzal {
        // The null track ids leave track choice to SetActiveTracksRequest, which makes the
        // opposite call.
        RemoteMediaSession.channelOf(session).editTracks(helper, null, style);
    }
}
