/*
 * Request that moves one item through queueReorder, working out from its neighbours which id to
 * insert before.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

/**
 * Moves an item before the next item, or when that is 0, after the previous one.
 */
class QueueMoveItemRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int itemId;
    private final int previousItemId;
    private final int nextItemId;

    QueueMoveItemRequest(RemoteMediaSession session, boolean silent, int itemId, int previousItemId, int nextItemId) {
        session.super(silent);
        this.session = session;
        this.itemId = itemId;
        this.previousItemId = previousItemId;
        this.nextItemId = nextItemId;
    }

    @Override
    public void doExecute() throws zzal {
        // With a next id, or with no previous id, the next id is used as it is. Otherwise the id
        // after previousItemId in the cached queue is used: with cached ids [5, 7, 9] and previous
        // 7, index 1 + 1 = 2 gives 9.
        int insertBefore = nextItemId != 0 || previousItemId == 0 ? nextItemId
                : RemoteMediaSession.itemIdAt(session, RemoteMediaSession.indexOfItemId(session, previousItemId) + 1);
        RemoteMediaSession.channelOf(session).queueReorder(helper, new int[] {itemId}, insertBefore, null);
    }
}
