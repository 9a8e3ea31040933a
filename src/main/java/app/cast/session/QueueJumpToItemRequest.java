/*
 * Request that jumps the receiver's queue to a known item id through queueUpdate, with a position
 * in milliseconds.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Jumps to the item with the given id, at the position if it is not -1.
 */
class QueueJumpToItemRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int itemId;
    private final long positionMs;
    private final JSONObject customData;

    QueueJumpToItemRequest(RemoteMediaSession session, int itemId, long positionMs, JSONObject customData) {
        session.super();
        this.session = session;
        this.itemId = itemId;
        this.positionMs = positionMs;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // Matches JumpToItemAtRequest except that the id is given directly and the caller's
        // position replaces -1.
        RemoteMediaSession.channelOf(session).queueUpdate(helper, null, itemId, 0, positionMs, -1, customData);
    }
}
