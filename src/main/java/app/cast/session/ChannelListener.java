/*
 * Fans each media channel event out to the session. Status listeners get change notices, and
 * callback adapters get the fuller calls: item ids, errors and session end. Status updates refresh
 * the session's progress pollers first, and queue events update the session's MediaQueue before
 * anyone is notified.
 */
package app.cast.session;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

import app.core.platform.services.cast.channel.MediaChannel;

/**
 * Turns the channel's events into calls on the session's status listeners and callback adapters.
 */
public class ChannelListener implements MediaChannel.Listener {

    private final RemoteMediaSession session;

    public ChannelListener(RemoteMediaSession session) {
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    private List<RemoteMediaSession.MediaStatusListener> listeners() {
        return RemoteMediaSession.listenersOf(session);
    }

    @Override
    public void onStatusUpdated() {
        // Pollers are refreshed before any listener or adapter runs, so they already reflect the
        // new status.
        RemoteMediaSession.refreshPollersOf(session);
        for (RemoteMediaSession.MediaStatusListener listener : listeners()) {
            listener.onMediaStatusChanged();
        }
        // A null media status after an update counts as the session ending, so each adapter gets
        // onStatusUpdated and then onSessionEnded, in that order.
        boolean ended = session.getMediaStatus() == null;
        for (RemoteMediaSession.MediaCallbackAdapter adapter : session.callbackAdapters) {
            adapter.onStatusUpdated();
            if (ended) {
                adapter.onSessionEnded();
            }
        }
    }

    @Override
    public void onMetadataUpdated() {
        for (RemoteMediaSession.MediaStatusListener listener : listeners()) {
            listener.onMetadataChanged();
        }
        for (RemoteMediaSession.MediaCallbackAdapter adapter : session.callbackAdapters) {
            adapter.onMetadataChanged();
        }
    }

    @Override
    public void onQueueStatusUpdated() {
        // The cache is refreshed before listeners run, so a listener reading the queue sees either
        // a cleared cache or one whose ids request is already sent.
        session.getQueue().refresh();
        for (RemoteMediaSession.MediaStatusListener listener : listeners()) {
            listener.onQueueStatusChanged();
        }
    }

    @Override
    public void onPlaybackRateUpdated() {
        for (RemoteMediaSession.MediaStatusListener listener : listeners()) {
            listener.onPlaybackRateChanged();
        }
    }

    @Override
    public void onQueueItemIds(int[] itemIds) {
        session.getQueue().setItemIds(itemIds);
        for (RemoteMediaSession.MediaCallbackAdapter adapter : session.callbackAdapters) {
            adapter.onQueueRefreshed();
        }
    }

    @Override
    public void onQueueItems(MediaQueueItem[] items) {
        // Only ids are passed on, read with BBIddAdK in array order; for example, three items give
        // a three-id array in the same order. The queue cache is not touched here.
        int[] itemIds = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            itemIds[i] = items[i].BBIddAdK();
        }
        for (RemoteMediaSession.MediaCallbackAdapter adapter : session.callbackAdapters) {
            adapter.onItemsUpdated(itemIds);
        }
    }

    @Override
    public void onError(MediaError error) {
        for (RemoteMediaSession.MediaCallbackAdapter adapter : session.callbackAdapters) {
            adapter.onError(error);
        }
    }
}
