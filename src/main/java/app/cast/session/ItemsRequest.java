package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

/**
 * Asks the receiver for the queue items with the given ids.
 */
class ItemsRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int[] itemIds;

    ItemsRequest(RemoteMediaSession session, boolean silent, int[] itemIds) {
        session.super(silent);
        this.session = session;
        this.itemIds = itemIds;
    }

    @Override
    public void doExecute() throws zzal {
        // The ids are passed as given; order and duplicates are not checked here.
        RemoteMediaSession.channelOf(session).getQueueItems(helper, itemIds);
    }
}
