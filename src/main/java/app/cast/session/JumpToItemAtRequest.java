/*
 * Request that turns a queue position into an item id with the session's itemIdAt and then asks
 * queueUpdate to jump to that id.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Jumps to the item at the queue position.
 */
class JumpToItemAtRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int position;
    private final JSONObject customData;

    JumpToItemAtRequest(RemoteMediaSession session, int position, JSONObject customData) {
        session.super();
        this.session = session;
        this.position = position;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The id is looked up when the request executes, not when it is built. The -1 position
        // means no seek, as in QueueJumpToItemRequest.
        RemoteMediaSession.channelOf(session).queueUpdate(helper, null, RemoteMediaSession.itemIdAt(session, position), 0, -1, -1, customData);
    }
}
