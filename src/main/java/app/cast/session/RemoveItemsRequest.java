/*
 * Request that removes several queue items in one queueRemove call, with optional custom data.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Removes the items with the given ids from the queue.
 */
class RemoveItemsRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int[] itemIds;
    private final JSONObject customData;

    RemoveItemsRequest(RemoteMediaSession session, int[] itemIds, JSONObject customData) {
        session.super();
        this.session = session;
        this.itemIds = itemIds;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The ids are sent as given and are not checked against the cached queue first.
        RemoteMediaSession.channelOf(session).queueRemove(helper, itemIds, customData);
    }
}
