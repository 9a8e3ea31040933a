package app.cast.session;

/**
 * Reports progress to a poller's callbacks, then polls again one interval later while the poller
 * runs.
 */
public class ProgressPollRunnable implements Runnable {

    private final RemoteMediaSession.ProgressPoller poller;

    private final RemoteMediaSession session;

    public ProgressPollRunnable(RemoteMediaSession.ProgressPoller poller, RemoteMediaSession session) {
        this.poller = poller;
        this.session = session;
    }

    @Override
    public void run() {
        // Progress is dispatched before the running check, so a poller that stops still gets one
        // last report.
        RemoteMediaSession.dispatchProgressTo(session, RemoteMediaSession.ProgressPoller.callbacksOf(poller));
        if (poller.isRunning()) {
            // The same runnable reschedules itself; the loop ends only once isRunning is false.
            RemoteMediaSession.handlerOf(session).postDelayed(this, RemoteMediaSession.ProgressPoller.idOf(poller));
        }
    }
}
