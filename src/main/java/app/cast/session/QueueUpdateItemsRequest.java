/*
 * Request that sends replacement items to the receiver through queueUpdate, with optional custom
 * data.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Replaces queue items with the given ones, matched by item id.
 */
class QueueUpdateItemsRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final MediaQueueItem[] items;
    private final JSONObject customData;

    QueueUpdateItemsRequest(RemoteMediaSession session, MediaQueueItem[] items, JSONObject customData) {
        session.super();
        this.session = session;
        this.items = items;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // Compared with SkipNextRequest, the items array replaces null and the fourth argument is
        // 0 instead of 1, so no move is asked for.
        RemoteMediaSession.channelOf(session).queueUpdate(helper, items, 0, 0, -1, -1, customData);
    }
}
