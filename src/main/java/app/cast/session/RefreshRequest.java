/*
 * Request with no payload that calls requestStatus on the session's channel when it executes.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

/**
 * Asks for the receiver's status.
 */
class RefreshRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;

    RefreshRequest(RemoteMediaSession session) {
        session.super();
        this.session = session;
    }

    @Override
    public void doExecute() throws zzal {
        // Only the inherited helper is passed, since there is nothing else to send.
        RemoteMediaSession.channelOf(session).requestStatus(helper);
    }
}
