package app.cast.session;

import app.core.platform.services.cast.MediaSeekOptions;

/**
 * Seeks back to the start of the media.
 */
class RewindRequest extends SeekRequest {

    RewindRequest(RemoteMediaSession session) {
        // Position 0 is the start; all other seek options stay at their builder defaults.
        super(session, new MediaSeekOptions.Builder().setPosition(0).build());
    }
}
