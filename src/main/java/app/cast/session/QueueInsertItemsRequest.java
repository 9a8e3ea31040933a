/*
 * Request that inserts a whole array of queue items in one queueInsert call, passing the caller's
 * array as it is.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Inserts items after the item with the given id, or first for 0.
 */
class QueueInsertItemsRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final MediaQueueItem[] items;
    private final int insertAfterId;
    private final JSONObject customData;

    QueueInsertItemsRequest(RemoteMediaSession session, MediaQueueItem[] items, int insertAfterId, JSONObject customData) {
        session.super();
        this.session = session;
        this.items = items;
        this.insertAfterId = insertAfterId;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The fourth argument is -1 here, where QueueInsertItemRequest passes a start time chosen
        // by its caller.
        RemoteMediaSession.channelOf(session).queueInsert(helper, items, insertAfterId, -1, customData);
    }
}
