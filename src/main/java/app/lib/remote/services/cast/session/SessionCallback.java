package app.lib.remote.services.cast.session;

/**
 * Session events from the SessionManager.
 */
public interface SessionCallback<T extends CastSessionBase> {
    /**
     * SessionManager calls this before connect, once the new session is already current.
     */
    void onSessionStarting(T session);

    /**
     * Called once the session has started and connected.
     */
    void onSessionStarted(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResuming(T session);

    void onSessionResumingWithId(T session, String sessionId);

    /**
     * SessionManager.endSession always passes 0 as the reason.
     */
    void onSessionStopping(T session, int reason);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);

    /**
     * Called when the session has ended; error is 0 for an ordinary end.
     */
    void onSessionEnded(T session, int error);
}
