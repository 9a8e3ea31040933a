/*
 * Request that wraps one queue item in a one-element array and sends it through queueInsert,
 * placed after the given item id, with a start time and optional custom data.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Inserts one item after the item with the given id.
 */
class QueueInsertItemRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final MediaQueueItem item;
    private final int insertAfterId;
    private final long startTime;
    private final JSONObject customData;

    QueueInsertItemRequest(RemoteMediaSession session, MediaQueueItem item, int insertAfterId, long startTime, JSONObject customData) {
        session.super();
        this.session = session;
        this.item = item;
        this.insertAfterId = insertAfterId;
        this.startTime = startTime;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // Unlike QueueInsertItemsRequest, which passes -1 as the fourth queueInsert argument, this
        // passes the caller's startTime there.
        RemoteMediaSession.channelOf(session).queueInsert(helper, new MediaQueueItem[] {item}, insertAfterId, startTime, customData);
    }
}
