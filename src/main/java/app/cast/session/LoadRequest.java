/*
 * Request that hands a prepared MediaLoadRequestData, as given, to the channel's load call when it
 * executes.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.internal.zzal;

/**
 * Tells the receiver to load the media of the request.
 */
class LoadRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final MediaLoadRequestData request;

    LoadRequest(RemoteMediaSession session, MediaLoadRequestData request) {
        // Binds the request to the session as the enclosing instance, using MediaRequest's
        // no-argument constructor.
        session.super();
        this.session = session;
        this.request = request;
    }

    @Override
    public void doExecute() throws zzal {
        RemoteMediaSession.channelOf(session).load(helper, request);
    }
}
