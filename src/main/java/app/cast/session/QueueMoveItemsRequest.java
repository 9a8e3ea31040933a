/*
 * Request that reorders several items at once, passing their ids and the insert-before id straight
 * to queueReorder.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Moves the items before the item with the given id, or to the end for 0.
 */
class QueueMoveItemsRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int[] itemIds;
    private final int insertBefore;
    private final JSONObject customData;

    QueueMoveItemsRequest(RemoteMediaSession session, int[] itemIds, int insertBefore, JSONObject customData) {
        // Unlike QueueMoveItemRequest, this takes no silent flag and does no lookup in the cached
        // queue.
        session.super();
        this.session = session;
        this.itemIds = itemIds;
        this.insertBefore = insertBefore;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        RemoteMediaSession.channelOf(session).queueReorder(helper, itemIds, insertBefore, customData);
    }
}
