/*
 * Request that passes a MediaSeekOptions object to the channel's seek call. RewindRequest reuses
 * it with position 0.
 */
package app.cast.session;

import com.google.android.gms.cast.internal.zzal;

import app.core.platform.services.cast.MediaSeekOptions;

/**
 * Seeks as the options say.
 */
class SeekRequest extends RemoteMediaSession.MediaRequest {

    private final RemoteMediaSession session;
    private final MediaSeekOptions options;

    SeekRequest(RemoteMediaSession session, MediaSeekOptions options) {
        session.super();
        this.session = session;
        this.options = options;
    }

    @Override
    public void doExecute() throws zzal {
        // The options decide the target, so this class adds no logic of its own.
        RemoteMediaSession.channelOf(session).seek(helper, options);
    }
}
