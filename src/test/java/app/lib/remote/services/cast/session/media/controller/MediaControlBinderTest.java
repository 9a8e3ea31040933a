/*
 * Checks MediaControlBinder against a cast session that the CastContextHolder's SessionManager
 * starts on ReceiverStandIn. Bound views follow the session's state, user actions on them reach
 * the session, and a binder built before any cast context exists stays inert. The main looper is
 * idled after each action so that receiver replies and view updates land before the assertions;
 * idleFor moves the clock forward for playback-time updates.
 */
package app.lib.remote.services.cast.session.media.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cast.receiver.ReceiverStandIn;
import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastContextHolder;
import app.lib.remote.services.cast.session.SessionManager;
import app.lib.remote.services.internal.ui.ProgressListener;

@RunWith(RobolectricTestRunner.class)
public class MediaControlBinderTest {
    /**
     * Built through setup so the activity is resumed and the bindings can use its fragment manager
     * and start activities from it.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static void idle() {
        // Runs only tasks that are already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SessionManager startSession() {
        SessionManager manager = CastContextHolder.getInstance(activity).getSessionManager();
        manager.startSession(new ReceiverStandIn());
        idle();
        return manager;
    }

    /** Loads media of the stream type, 60 s long, with one track, paused at 3 s. */
    private static void load(RemoteMediaSession client, int streamType) throws Exception {
        // false and 3000 leave the media paused at 3 s, the state the back and forward checks
        // start from.
        client.load(new MediaInfo(new JSONObject().put("contentId", "a").put("streamType", streamType)
                .put("duration", 60000).put("tracks", new JSONArray("[{trackId:1,name:'中文'}]"))), false, 3000);
        idle();
    }

    /**
     * Two distinct ColorDrawables let assertSame tell which icon the play/pause button shows.
     * After 3 s of playback the time text reads 00:03 / 01:00, and a click pauses playback and
     * switches to the play icon.
     */
    @Test
    public void bindsAndFollowsTheSession() throws Exception {
        SessionManager manager = startSession();
        MediaControlBinder binder = new MediaControlBinder(activity);
        ImageView button = new ImageView(activity);
        Drawable play = new ColorDrawable(1);
        Drawable pause = new ColorDrawable(2);
        binder.bindPlayPause(button, play, pause, null, null, false);
        SeekBar bar = new SeekBar(activity);
        binder.bindSeekBarDefault(bar);
        TextView time = new TextView(activity);
        binder.bindPlaybackTime(time);
        binder.getRemoteMediaClient().load(new MediaInfo(new JSONObject().put("contentId", "a").put("duration", 60000)));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03 / 01:00", time.getText().toString());
        assertSame(pause, button.getDrawable());
        button.performClick();
        idle();
        assertSame(play, button.getDrawable());

        // The progress set between start and stop tracking becomes a 30000 ms seek when tracking
        // stops, and the bar keeps that value once the new status comes back.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(30000);
        drag.onStopTrackingTouch(bar);
        idle();
        assertEquals(30000, binder.getRemoteMediaClient().getApproximateStreamPosition());
        assertEquals(30000, bar.getProgress());

        // Ending the session detaches the binder and disables the seek bar.
        manager.endSession();
        idle();
        assertFalse(binder.hasSession());
        assertFalse(bar.isEnabled());
    }

    @Test
    public void rules() throws Exception {
        startSession();
        MediaControlBinder binder = new MediaControlBinder(activity);
        RemoteMediaSession client = binder.getRemoteMediaClient();
        load(client, 1);
        // A binding added while a session is live connects at once.
        TextView duration = new TextView(activity);
        binder.bindDurationText(duration);
        assertEquals("01:00", duration.getText().toString());

        // Progress listeners get the offset only for user drags.
        List<Long> progress = new ArrayList<>();
        binder.addProgressListener(new ProgressListener() {
            public void onProgressUpdated(long progressMs) {
                progress.add(progressMs);
            }

            public void setProgressUpdatesEnabled(boolean enabled) {
            }
        });
        SeekBar bar = new SeekBar(activity);
        // Only the call with fromUser true reaches the progress listeners, so the list holds just
        // 200.
        binder.onSeekBarProgressChanged(bar, 100, false);
        binder.onSeekBarProgressChanged(bar, 200, true);
        assertEquals(List.of(200L), progress);

        // Mute toggles the session's mute.
        ImageView mute = new ImageView(activity);
        binder.bindMuteButton(mute);
        mute.performClick();
        idle();
        // The selected state follows the session's mute flag after each toggle has been answered.
        assertTrue(mute.isSelected());
        mute.performClick();
        idle();
        assertFalse(mute.isSelected());

        // The tracks chooser replaces a shown one.
        View tracks = new View(activity);
        // With media that has one track the view is shown even though GONE is passed; the second
        // click replaces the first chooser, leaving one fragment.
        binder.bindSkipButton(tracks, View.GONE);
        assertEquals(View.VISIBLE, tracks.getVisibility());
        for (int i = 0; i < 2; i++) {
            tracks.performClick();
            idle();
        }
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // The connect button opens the expanded controls that the cast options name.
        View connect = new View(activity);
        binder.bindConnectButton(connect);
        // Without CastMediaOptions this first click starts nothing, which the final null check
        // confirms: only the second click started an activity.
        connect.performClick();
        CastContextHolder.getInstance(activity).getCastOptions().setCastMediaOptions(new CastMediaOptions("a.Expanded"));
        connect.performClick();
        assertEquals("a.Expanded", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back and forward: without a range the receiver keeps the step inside the media; live
        // seekable media clamps to the range (start 0, end at the paused live position 3000).
        binder.onBackwardClicked(tracks, 10000);
        idle();
        assertEquals(0, client.getApproximateStreamPosition());
        // Reloading as streamType 2 resets the position to 3000 before each live step, so 3000
        // minus 10000 clamps to 0 and 3000 plus 10000 clamps to 3000.
        load(client, 2);
        binder.onBackwardClicked(tracks, 10000);
        idle();
        assertEquals(0, client.getApproximateStreamPosition());
        load(client, 2);
        binder.onForwardClicked(tracks, 10000);
        idle();
        assertEquals(3000, client.getApproximateStreamPosition());
    }

    @Test
    public void noCastContextMakesBindsNoOps() throws Exception {
        MediaControlBinder binder = new MediaControlBinder(activity);
        TextView duration = new TextView(activity);
        binder.bindDurationText(duration);
        load(startSession().getCurrentCastSession().getRemoteMediaClient(), 1);
        assertFalse(binder.hasSession());
        assertEquals("", duration.getText().toString());
    }
}
