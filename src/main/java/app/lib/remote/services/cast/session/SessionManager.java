package app.lib.remote.services.cast.session;

import java.util.ArrayList;
import java.util.List;

import app.core.platform.services.internal.transport.CastApiClient;

/**
 * Holds the current cast session and tells the session callbacks as it starts and ends.
 */
public class SessionManager {
    /**
     * Events iterate over copies of this list, so a callback may add or remove callbacks while
     * handling one.
     */
    private final List<SessionCallback<CastSession>> callbacks = new ArrayList<>();
    private CastSession currentSession;

    /**
     * Cast sessions are the only kind there is, so the type is not looked at.
     */
    public void addSessionCallback(SessionCallback<CastSession> callback, Class<CastSession> type) {
        callbacks.add(callback);
    }

    public void removeSessionCallback(SessionCallback<CastSession> callback, Class<CastSession> type) {
        callbacks.remove(callback);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Ends the current session, then starts one on the receiver behind apiClient.
     */
    public CastSession startSession(CastApiClient apiClient) {
        // The previous session gets its stopping and ended events before the new session's
        // starting event.
        endSession();
        CastSession session = new CastSession(apiClient);
        // The session is made current before the callbacks run, so getCurrentCastSession returns
        // it inside onSessionStarting.
        currentSession = session;
        for (SessionCallback<CastSession> callback : new ArrayList<>(callbacks)) {
            callback.onSessionStarting(session);
        }
        session.connect();
        for (SessionCallback<CastSession> callback : new ArrayList<>(callbacks)) {
            // The session id is read after connect.
            callback.onSessionStarted(session, session.getRemoteMediaClient().getSessionId());
        }
        return session;
    }

    public void endSession() {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionCallback<CastSession> callback : new ArrayList<>(callbacks)) {
            callback.onSessionStopping(session, 0);
        }
        // Cleared between the two events, so onSessionStopping still sees the session as current
        // and onSessionEnded does not.
        currentSession = null;
        session.disconnect();
        for (SessionCallback<CastSession> callback : new ArrayList<>(callbacks)) {
            callback.onSessionEnded(session, 0);
        }
    }
}
