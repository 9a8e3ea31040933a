/*
 * Drives a RemoteMediaSession built on a MediaChannel against ReceiverStandIn under Robolectric,
 * checking status codes, playback state, queue edits, cached versus status item ids, shared
 * progress polling and request notifications. Replies and poller ticks arrive through the main
 * looper, so each test calls a request method, then idle to let it finish, then reads the result.
 * Most tests call start() first: before attachApiClient, play answers 17. code and replyId read a
 * result only if it is already set when their callback is registered.
 */
package app.cast.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cast.receiver.ReceiverStandIn;
import app.cast.session.RemoteMediaSession.MediaChannelResult;
import app.core.platform.services.cast.channel.MediaChannel;
import app.core.platform.services.common.api.PendingResult;

@RunWith(RobolectricTestRunner.class)
public class RemoteMediaSessionTest {

    /**
     * JUnit builds a fresh test instance for each test method, so every test gets its own session
     * and channel.
     */
    private final RemoteMediaSession session = new RemoteMediaSession(new MediaChannel());

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs each task that falls due, which is how
        // receiver replies and poller ticks are delivered; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void start() {
        session.attachApiClient(new ReceiverStandIn());
        // Sends request id 1, so requests made after start() are numbered from 2; the first test
        // shows a second endSession asks for status and leaves the media where it is.
        session.endSession();
        idle(0);
    }

    private static MediaInfo media(String id) throws Exception {
        // Every test item is 60000 ms long, the duration the progress callbacks report; streamType
        // 1 is the Cast buffered stream type.
        return new MediaInfo(new JSONObject().put("contentId", id).put("streamType", 1).put("duration", 60000));
    }

    private static MediaQueueItem item(String id) throws Exception {
        // No itemId is given, so the session's queue assigns ids, which start at 1 in these tests.
        return new MediaQueueItem(new JSONObject().put("media", media(id).toJson()));
    }

    private static int code(PendingResult<MediaChannelResult> result) {
        // Stays -1 unless the result is already set when the callback is registered, so callers
        // idle first whenever they need a receiver reply.
        int[] code = {-1};
        result.setResultCallback(r -> code[0] = r.getStatus().getStatusCode());
        return code[0];
    }

    /** The queue's item ids, the current one marked with *. */
    private String queue() {
        MediaStatus status = session.getMediaStatus();
        StringBuilder ids = new StringBuilder();
        // Example: ids 1, 2, 3 with 1 current build " *1 2 3", and trim drops the leading space to
        // give "*1 2 3".
        for (int i = 0; i < status.Jtzl8KwQ(); i++) {
            int id = status.w61ls(i).BBIddAdK();
            ids.append(id == status.yaV5xy() ? " *" : " ").append(id);
        }
        return ids.toString().trim();
    }

    /**
     * Runs the main controls end to end: a load reply of code 0 leaves the media playing, one
     * toggle pauses it, and a seek to 5000 ms survives a second endSession.
     */
    @Test
    public void loadPlaySeekAndVolumeOnTheReceiver() throws Exception {
        start();
        PendingResult<MediaChannelResult> load = session.load(media("a"));
        idle(0);
        assertEquals(0, code(load));
        assertTrue(session.isPlaying());
        assertEquals("a", session.getMediaInfo().toJson().getString("contentId"));
        session.togglePlayback();
        idle(0);
        assertTrue(session.isPaused());
        session.seek(5000);
        idle(0);
        assertEquals(5000, session.getApproximateStreamPosition());
        // registering again asks for the status and leaves the media where it is
        session.endSession();
        idle(0);
        assertEquals(5000, session.getApproximateStreamPosition());
        // Both volume calls go out before one idle, and the resulting status carries the level and
        // the mute flag together.
        session.setStreamVolume(0.5);
        session.setStreamMute(true);
        idle(0);
        JSONObject volume = session.getMediaStatus().toJson().getJSONObject("volume");
        assertEquals(0.5, volume.getDouble("level"), 0);
        assertTrue(volume.getBoolean("muted"));
    }

    /**
     * Covers the failure paths: 17 before any client is attached, 2100 when the receiver has no
     * media session or no item 99, a rejected volume, and a call made off the main thread.
     */
    @Test
    public void failuresAndThreads() throws Exception {
        assertEquals(17, code(session.play()));
        start();
        // No media session yet: the channel throws zzal.
        assertEquals(2100, code(session.play()));
        PendingResult<MediaChannelResult> load = session.load(media("a"));
        idle(0);
        // Request ids start at 1 with endSession's request.
        assertEquals(2, replyId(load));
        try {
            // 1.5 is rejected synchronously with IllegalArgumentException, while the first test
            // shows 0.5 is accepted.
            session.setStreamVolume(1.5);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        PendingResult<MediaChannelResult> jump = session.queueJumpToItem(99, null);
        idle(0);
        assertEquals(2100, code(jump));
        IllegalStateException[] thrown = new IllegalStateException[1];
        // pause from a non-main thread must throw IllegalStateException; join makes the thread's
        // write to thrown visible before the assertion.
        Thread other = new Thread(() -> {
            try {
                session.pause();
            } catch (IllegalStateException e) {
                thrown[0] = e;
            }
        });
        other.start();
        other.join();
        assertNotNull(thrown[0]);
    }

    private static long replyId(PendingResult<MediaChannelResult> result) {
        // Like code, this stays -1 if the reply is not ready yet; optLong gives 0 when the reply
        // has no requestId.
        long[] id = {-1};
        result.setResultCallback(r -> id[0] = r.getJsonObject().optLong("requestId"));
        return id[0];
    }

    /**
     * Items get ids 1, 2, 3 in load order, and later additions take the next free ids, d 4 and e
     * 5; the current item is tracked by id, so edits around id 3 keep it current.
     */
    @Test
    public void queueEdits() throws Exception {
        start();
        session.queueLoad(new MediaQueueItem[] {item("a"), item("b"), item("c")}, 0, 0, null);
        idle(0);
        assertEquals("*1 2 3", queue());
        session.skipNext(null);
        idle(0);
        assertEquals("1 *2 3", queue());
        assertEquals(3, session.getNextItem().BBIddAdK());
        assertEquals(1, session.getPreviousItem().BBIddAdK());
        session.skipPrevious(null);
        idle(0);
        assertEquals("*1 2 3", queue());
        session.jumpToItemAt(2, null);
        idle(0);
        assertEquals("1 2 *3", queue());
        // Both edits go out before one idle. The 1 passed here acts as an index, so d lands
        // between ids 1 and 2 to give 1 4 2 3, and then e is prepended.
        session.queueInsertItem(item("d"), 1, null);
        session.queuePrepend(item("e"), null);
        idle(0);
        assertEquals("5 1 4 2 *3", queue());
        session.removeItems(new int[] {4}, null);
        idle(0);
        // After id 4 is removed the queue is 5 1 2 3; moving index 0 to index 3 sends 5 to the
        // end, and the reverse move puts it back.
        session.queueMoveIndex(0, 3, null);
        idle(0);
        assertEquals("1 2 *3 5", queue());
        session.queueMoveIndex(3, 0, null);
        idle(0);
        assertEquals("5 1 2 *3", queue());
    }

    /**
     * The status message is handed in directly, with no idle, and names items 7 and 8. While the
     * local queue cache holds 1, 2, 3 the lookups answer from it; after clear they fall back to
     * the status list, giving 0 for an index past its end and -1 for an id not in it.
     */
    @Test
    public void itemIdsComeFromTheCacheThenTheStatus() throws Exception {
        start();
        session.queueLoad(new MediaQueueItem[] {item("a"), item("b"), item("c")}, 0, 0, null);
        idle(0);
        session.onMessageReceived(null, null, "{\"type\":\"MEDIA_STATUS\",\"status\":[{\"mediaSessionId\":1,"
                + "\"items\":[{\"itemId\":7},{\"itemId\":8}]}]}");
        assertEquals(1, RemoteMediaSession.itemIdAt(session, 0));
        assertEquals(2, RemoteMediaSession.indexOfItemId(session, 3));
        session.getQueue().clear();
        assertEquals(7, RemoteMediaSession.itemIdAt(session, 0));
        assertEquals(1, RemoteMediaSession.indexOfItemId(session, 8));
        assertEquals(0, RemoteMediaSession.itemIdAt(session, 2));
        assertEquals(-1, RemoteMediaSession.indexOfItemId(session, 3));
    }

    /**
     * Timeline from the load: a reports 0 at once; b is added at 300 ms and restarts the 1000 ms
     * poller, so nothing comes at 1000 ms and both report at 1300 ms. Reports from one tick are
     * sorted because their order is not fixed. With a removed only b reports at 2300 ms, and
     * removing b leaves no task on the looper.
     */
    @Test
    public void callbacksOfOneIntervalShareAPollerThatRunsWhileMediaIsActive() throws Exception {
        List<String> calls = new ArrayList<>();
        RemoteMediaSession.ProgressCallback a = (progress, duration) -> calls.add("a" + progress);
        RemoteMediaSession.ProgressCallback b = (progress, duration) -> calls.add("b" + progress + "/" + duration);
        start();
        assertTrue(session.addProgressCallback(a, 1000));
        // Adding the same callback again returns false, whatever interval is passed.
        assertFalse(session.addProgressCallback(a, 500));
        idle(2000);
        // No media is loaded yet, so even 2000 ms of polling time gives no reports.
        assertEquals(0, calls.size());
        // The status starts the poller, and reports at once for an active queue.
        session.load(media("a"));
        idle(300);
        // Adding b restarts the shared poller.
        session.addProgressCallback(b, 1000);
        idle(700);
        assertEquals(Arrays.asList("a0"), calls);
        idle(300);
        assertEquals(Arrays.asList("a0", "a1300", "b1300/60000"), sorted(calls));
        session.removeProgressCallback(a);
        idle(1000);
        assertEquals(Arrays.asList("a0", "a1300", "b1300/60000", "b2300/60000"), sorted(calls));
        session.removeProgressCallback(b);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static List<String> sorted(List<String> calls) {
        List<String> copy = new ArrayList<>(calls);
        // A null comparator sorts by natural String order, so "a" entries come before "b" entries.
        copy.sort(null);
        return copy;
    }

    /**
     * counts holds adapter onSendingRequest, adapter onStatusUpdated and listener
     * onSendingRequest. start gives one of each; afterwards only load raises the two sending
     * counts, the four other requests leave them unchanged, and onStatusUpdated rises by three in
     * all.
     */
    @Test
    public void onlyNonSilentRequestsNotify() throws Exception {
        int[] counts = new int[3];
        session.addCallbackAdapter(new RemoteMediaSession.MediaCallbackAdapter() {
            @Override
            public void onSendingRequest() {
                counts[0]++;
            }

            @Override
            public void onStatusUpdated() {
                counts[1]++;
            }
        });
        session.addListener(new RemoteMediaSession.MediaStatusListener() {
            public void onMediaStatusChanged() {}
            public void onQueueStatusChanged() {}
            public void onPlaybackRateChanged() {}
            public void onMetadataChanged() {}
            public void onPreloadStatusChanged() {}

            public void onSendingRequest() {
                counts[2]++;
            }
        });
        start();
        assertEquals("[1, 1, 1]", Arrays.toString(counts));
        session.load(media("a"));
        idle(0);
        session.requestItemIds();
        session.requestItems(new int[] {1});
        session.queueMoveItem(1, 0, 0);
        session.sendCustomMessage("hello", null);
        idle(0);
        assertEquals("[2, 4, 2]", Arrays.toString(counts));
    }

    /**
     * play is left pending with no idle; attaching a new client then drops the media status,
     * empties the queue cache so index 0 reads 0, and fails the pending result with 2103.
     */
    @Test
    public void attachingAnotherClientResetsChannelAndQueue() throws Exception {
        start();
        session.queueLoad(new MediaQueueItem[] {item("a"), item("b")}, 0, 0, null);
        idle(0);
        assertEquals(1, session.getQueue().itemIdAtIndex(0));
        PendingResult<MediaChannelResult> pending = session.play();
        session.attachApiClient(new ReceiverStandIn());
        assertNull(session.getMediaStatus());
        assertEquals(0, session.getQueue().itemIdAtIndex(0));
        assertEquals(2103, code(pending));
    }
}
