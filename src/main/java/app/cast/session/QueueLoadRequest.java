/*
 * Request that replaces the receiver's queue with the given items through queueLoad. Playback
 * starts at an index into that array, with a repeat mode, a play position and optional custom
 * data.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Loads the items as a new queue.
 */
class QueueLoadRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final MediaQueueItem[] items;
    private final int startIndex;
    private final int repeatMode;
    private final long playPosition;
    private final JSONObject customData;

    /**
     * The values are stored as given and read only at execute time. items is the caller's array,
     * so changes made to it before execution are what gets sent.
     */
    QueueLoadRequest(RemoteMediaSession session, MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        session.super();
        this.session = session;
        this.items = items;
        this.startIndex = startIndex;
        this.repeatMode = repeatMode;
        this.playPosition = playPosition;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        RemoteMediaSession.channelOf(session).queueLoad(helper, items, startIndex, repeatMode, playPosition, customData);
    }
}
