/*
 * Request that changes only the queue's repeat mode through queueUpdate, with optional custom
 * data.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import org.json.JSONObject;

/**
 * Sets the queue's repeat mode.
 */
class SetRepeatModeRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final int repeatMode;
    private final JSONObject customData;

    SetRepeatModeRequest(RemoteMediaSession session, int repeatMode, JSONObject customData) {
        session.super();
        this.session = session;
        this.repeatMode = repeatMode;
        this.customData = customData;
    }

    @Override
    public void doExecute() throws zzal {
        // The repeat mode is the sixth argument. The other slots hold null, 0, 0 and -1, the same
        // values JumpToItemAtRequest uses apart from its item id.
        RemoteMediaSession.channelOf(session).queueUpdate(helper, null, 0, 0, -1, repeatMode, customData);
    }
}
