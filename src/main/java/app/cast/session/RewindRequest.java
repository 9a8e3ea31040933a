package app.cast.session;

/**
 * Sent by endSession as the session starts: asks for the receiver's status, as a refresh does,
 * so that the session follows the receiver from the start.
 */
class RewindRequest extends RefreshRequest {

    RewindRequest(RemoteMediaSession session) {
        super(session);
    }
}
