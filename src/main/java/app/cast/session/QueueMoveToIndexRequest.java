package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Moves the item at one queue position to another.
 */
class QueueMoveToIndexRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int position;
    private final int newPosition;
    private final JSONObject customData;

    QueueMoveToIndexRequest(RemoteMediaSession session, int position, int newPosition, JSONObject customData) {
        session.super();
        this.session = session;
        this.position = position;
        this.newPosition = newPosition;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // With the cache at [5, 7, 9], moving position 0 to 1 puts 5 before itemIdAt(2), which is
        // 9, giving [7, 5, 9]. Moving 2 to 0 puts 9 before 5.
        int itemId = RemoteMediaSession.itemIdAt(session, position);
        // Moving down, the item goes before the one after the new position.
        int insertBefore = RemoteMediaSession.itemIdAt(session, newPosition > position ? newPosition + 1 : newPosition);
        RemoteMediaSession.channelOf(session).queueReorder(helper, new int[] {itemId}, insertBefore, customData);
    }
}
