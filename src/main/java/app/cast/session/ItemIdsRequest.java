package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

/**
 * Asks the receiver for the item ids of its queue.
 */
class ItemIdsRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;

    ItemIdsRequest(RemoteMediaSession session, boolean silent) {
        // Built on the session as its enclosing instance; the silent flag goes to MediaRequest
        // unchanged.
        session.super(silent);
        this.session = session;
    }

    @Override
    public void doExecute() throws zzal {
        RemoteMediaSession.channelOf(session).getQueueItemIds(helper);
    }
}
