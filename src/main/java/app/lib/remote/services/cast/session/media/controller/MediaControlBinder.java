/*
 * Connects Android views to the remote media client of the current Cast session. Each view keeps a
 * list of UiBinding objects, and each binding is told when a session connects, when media status
 * changes and when the session ends. The constructor registers for Cast session callbacks and
 * attaches any session that is already connected. Session callbacks then attach or detach the
 * client, and every media status callback refreshes the bindings before passing the event to one
 * optional listener. Click and seek listeners installed by the bind methods call back into the
 * handlers here, which act on the shared PlaybackState and the remote client.
 */
package app.lib.remote.services.cast.session.media.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.cast.framework.R;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.TracksChooserDialogFragment;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.platform.services.cast.MediaSeekOptions;
import app.lib.remote.services.cast.logging.CastLogger;
import app.lib.remote.services.cast.session.CastContextHolder;
import app.lib.remote.services.cast.session.CastSession;
import app.lib.remote.services.cast.session.CastSessionBase;
import app.lib.remote.services.cast.session.SessionCallback;
import app.lib.remote.services.cast.session.SessionManager;
import app.cast.session.RemoteMediaSession;
import app.core.platform.services.common.util.ThreadUtil;
import app.lib.remote.services.internal.ui.BackwardButtonBinding;
import app.lib.remote.services.internal.ui.CastFeature;
import app.lib.remote.services.internal.ui.CastSeekBarBinding;
import app.lib.remote.services.internal.ui.ConnectButtonBinding;
import app.lib.remote.services.internal.ui.FeatureUsageTracker;
import app.lib.remote.services.internal.ui.ForwardButtonBinding;
import app.lib.remote.services.internal.ui.ImageBinding;
import app.lib.remote.services.internal.ui.LoadingIndicatorBinding;
import app.lib.remote.services.internal.ui.MuteButtonBinding;
import app.lib.remote.services.internal.ui.PlaceholderImageBinding;
import app.lib.remote.services.internal.ui.PlayPauseBinding;
import app.lib.remote.services.internal.ui.PlaybackTimeBinding;
import app.lib.remote.services.internal.ui.ProgressBarBinding;
import app.lib.remote.services.internal.ui.ProgressListener;
import app.lib.remote.services.internal.ui.SecondaryTextListBinding;
import app.lib.remote.services.internal.ui.SeekBarBinding;
import app.lib.remote.services.internal.ui.SkipButtonBinding;
import app.lib.remote.services.internal.ui.SkipNextBinding;
import app.lib.remote.services.internal.ui.StopButtonBinding;
import app.lib.remote.services.internal.ui.StreamDurationBinding;
import app.lib.remote.services.internal.ui.StreamPositionBinding;
import app.lib.remote.services.internal.ui.TextListBinding;
import app.lib.remote.services.internal.ui.ViewIndexBinding;
import app.lib.remote.services.internal.ui.VisibilityBinding;

/**
 * Receives session events typed to CastSession through SessionCallback, and status pushes from the
 * attached remote client through MediaStatusListener.
 */
public class MediaControlBinder implements SessionCallback<CastSession>, RemoteMediaSession.MediaStatusListener {
    /**
     * Logs failures from onMuteClicked.
     */
    private static final CastLogger LOG = new CastLogger("UIMediaController");

    /**
     * Listeners that get user-driven seek positions and have their progress updates paused and
     * resumed around a drag. The set keeps a listener added twice only once.
     */
    private final Set<ProgressListener> progressListeners = new HashSet<>();
    /**
     * Several bindings may share one view; within a list they run in the order they were bound.
     */
    private final Map<View, List<UiBinding>> bindings = new HashMap<View, List<UiBinding>>();
    /**
     * Null when no Cast context was found. In that case addBinding drops every binding and no
     * session callbacks are registered.
     */
    private final SessionManager sessionManager;
    private final Activity activity;
    @VisibleForTesting
    public PlaybackState playbackState = PlaybackState.create();

    /**
     * Non-null exactly while a session is attached; hasSession and getRemoteMediaClient read this
     * field.
     */
    private RemoteMediaSession remoteMediaClient;
    /**
     * Single downstream listener that gets each media status event after the bindings have
     * refreshed; replaced by setListener and cleared by unbind.
     */
    private RemoteMediaSession.MediaStatusListener listener;

    /**
     * Looks up the Cast context without failing when it is absent. The callback is registered
     * before the current session is attached, so a session that starts later still reaches
     * attachSession. A null or unconnected current session is ignored there.
     */
    public MediaControlBinder(Activity activity)
    {
        this.activity= activity;
        CastContextHolder castContext = CastContextHolder.getInstanceOrNull(activity);
        FeatureUsageTracker.record(CastFeature.UI_MEDIA_CONTROLLER);
        this.sessionManager = castContext != null ? castContext.getSessionManager() : null;
        if (sessionManager != null) {
            sessionManager.addSessionCallback(this, CastSession.class);
            attachSession(sessionManager.getCurrentCastSession());
        }
    }

    public final PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    /**
     * Only drags made by the user are forwarded, shifted by the start time offset so listeners see
     * stream time: progress 30000 with offset 5000 reports 35000.
     */
    private final void updateProgressListeners(int progress, boolean fromUser) {
        if (fromUser) {
            for (ProgressListener progressListener : this.progressListeners) {
                progressListener.onProgressUpdated(progress + this.playbackState.getStartTimeOffset());
            }
        }
    }

    /**
     * Runs when a drag ends. It first resumes progress updates on every listener, even when no
     * seek follows because there is no client or playback is inactive.
     */
    private final void seekRemoteTo(int progress) {
        for (ProgressListener progressListener : this.progressListeners) {
            progressListener.setProgressUpdatesEnabled(true);
        }

        RemoteMediaSession client = this.getRemoteMediaClient();
        if (client != null && client.isPlaybackActive()) {
            // The bar works relative to the start offset, so the offset is added back: progress
            // 12000 with offset 3000 seeks to 15000.
            long position = progress + this.playbackState.getStartTimeOffset();
            // A live stream seeked to its live edge keeps following the live edge.
            client.seek(new MediaSeekOptions.Builder().setPosition(position)
                    .setSeekToLiveEdge(client.isLive() && this.playbackState.isAtLiveEdge(position))
                    .build());
        }
    }

    /**
     * Takes only the first connected CastSession. While a client is held, later calls do nothing,
     * so a detach must come first before another session can be taken. If the session has no
     * remote media client, nothing is stored and no binding is told.
     */
    private final void attachSession(CastSessionBase session) {
        if (!this.hasSession() && session instanceof CastSession && session.isConnected()) {
            CastSession castSession = (CastSession) session;
            RemoteMediaSession client = castSession.getRemoteMediaClient();
            this.remoteMediaClient = client;
            if (client != null) {
                // Registered before the bindings are notified, so status pushes reach this
                // controller from the moment the bindings see the session.
                client.addListener(this);
                if (castSession != null) {
                    this.playbackState.mediaClient = castSession.getRemoteMediaClient();
                } else {
                    this.playbackState.mediaClient = null;
                }

                // Every binding gets the session before any is refreshed, so each one reads status
                // with its session already set.
                for (List<UiBinding> bindingList : this.bindings.values()) {
                    for (UiBinding uiBinding : bindingList) {
                        uiBinding.onSessionConnected(castSession);
                    }
                }

                // Makes each binding show the current status right away instead of waiting for the
                // next status push.
                this.refreshBindings();
            }
        }
    }

    /**
     * Used after attach, after a binding is added while connected, and by each media status
     * callback.
     */
    private final void refreshBindings() {
        for (List<UiBinding> bindingList : this.bindings.values()) {
            for (UiBinding uiBinding : bindingList) {
                uiBinding.onMediaStatusUpdated();
            }
        }
    }

    /**
     * Pauses progress updates on every listener; called when a seek bar drag starts and when a
     * cast seek bar touch ends.
     */
    private final void endProgressTracking() {
        for (ProgressListener progressListener : this.progressListeners) {
            progressListener.setProgressUpdatesEnabled(false);
        }
    }

    private final void detachSession() {
        // Returns early when nothing is attached, so repeated end, suspend or resume-failure
        // callbacks are harmless.
        if (!this.hasSession()) {
            return;
        }
        // Cleared before the bindings are told, so bindings that read playbackState during
        // onSessionEnded see no client.
        this.playbackState.mediaClient = null;

        for (List<UiBinding> bindingList : this.bindings.values()) {
            for (UiBinding uiBinding : bindingList) {
                uiBinding.onSessionEnded();
            }
        }

        // The client is known to be non-null here because hasSession passed. After this,
        // hasSession is false, but the bindings stay registered and reconnect on the next attach.
        this.remoteMediaClient.removeListener(this);
        this.remoteMediaClient = null;
    }

    /**
     * With no session manager, the binding is never stored. Adding the same binding to a view
     * twice keeps both entries.
     */
    private final void addBinding(View view, UiBinding binding) {
        if (this.sessionManager == null) {
            return;
        }
        List<UiBinding> list = this.bindings.get(view);
        if (list == null) {
            list = new ArrayList<>();
            this.bindings.put(view, list);
        }

        list.add(binding);
        // When already connected, the new binding is given the manager's current session, and then
        // every binding in every view is refreshed, not only the new one.
        if (this.hasSession()) {
            binding.onSessionConnected(this.sessionManager.getCurrentCastSession());
            this.refreshBindings();
        }
    }

    /**
     * The main thread check guards the read of remoteMediaClient.
     */
    public boolean hasSession() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        return this.remoteMediaClient != null;
    }

    public RemoteMediaSession getRemoteMediaClient() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        return this.remoteMediaClient;
    }

    /**
     * Keeps only one listener; a second call replaces the first.
     */
    public void setListener(RemoteMediaSession.MediaStatusListener listener) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        this.listener = listener;
    }

    /**
     * Entry point for a caller-built binding; it follows the same connect and refresh rules as the
     * built-in bind methods.
     */
    public void bindView(View view, UiBinding binding) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        this.addBinding(view, binding);
    }

    /**
     * A listener added here receives user drag positions from both seek bar kinds; the set ignores
     * duplicates.
     */
    public final void addProgressListener(ProgressListener progressListener) {
        this.progressListeners.add(progressListener);
    }

    public void bindImage(ImageView imageView, @NonNull ImageHints hints, @DrawableRes int defaultDrawableResId) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Shows the default drawable through ImageBinding.
        this.addBinding(imageView, new ImageBinding(imageView, this.activity, hints, defaultDrawableResId));
    }

    /**
     * Same binding class as bindImageWithPlaceholder: this one passes the drawable and no
     * placeholder view, the other passes 0 as the resource and a placeholder view.
     */
    public void bindImageNoPlaceholder(ImageView imageView, @NonNull ImageHints hints, @DrawableRes int defaultDrawableResId) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        addBinding(imageView, new PlaceholderImageBinding(imageView, activity, hints, defaultDrawableResId, null));
    }

    public void bindImageWithPlaceholder(ImageView imageView, @NonNull ImageHints hints, View placeHolderView) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        addBinding(imageView, new PlaceholderImageBinding(imageView, activity, hints, 0, placeHolderView));
    }

    public void bindTextList(TextView textView, List<String> strings) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        addBinding(textView, new TextListBinding(textView, strings));
    }

    public void bindStatusText(TextView textView, String noMediaText) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Wraps the single text in an immutable one-element list for TextListBinding.
        this.bindTextList(textView, Collections.singletonList(noMediaText));
    }

    /**
     * The text for an invalid position comes from the Cast resources.
     */
    public void bindStreamPosition(TextView textView, boolean updateProgress, long updateIntervalMs) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        StreamPositionBinding streamPositionTextBinding = new StreamPositionBinding(textView, updateIntervalMs, this.activity.getString(R.string.cast_invalid_stream_position_text));
        // With updateProgress, the binding also joins progressListeners, so it shows the dragged
        // position while the user seeks and is paused and resumed with the other listeners.
        if (updateProgress) {
            this.progressListeners.add(streamPositionTextBinding);
        }

        this.addBinding(textView, streamPositionTextBinding);
    }

    public void bindStreamDuration(TextView textView, View loadingIndicator) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // The loading indicator is passed through to the binding; bindDurationText uses the same
        // binding with no indicator.
        this.addBinding(textView, new StreamDurationBinding(textView, this.activity.getString(R.string.cast_invalid_stream_duration_text), loadingIndicator));
    }

    public void bindDurationText(TextView textView) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        this.addBinding(textView, new StreamDurationBinding(textView, this.activity.getString(R.string.cast_invalid_stream_duration_text), null));
    }

    public void bindProgressBar(ProgressBar progressBar) {
        // Uses a 1000 ms update interval; bindSeekBarDefault, bindCastSeekBarDefault and
        // bindStreamPositionDefault use the same interval.
        this.bindProgressBarInterval(progressBar, 1000L);
    }

    public void bindProgressBarInterval(ProgressBar progressBar, long progressUpdateIntervalMs) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        this.addBinding(progressBar, new ProgressBarBinding(progressBar, progressUpdateIntervalMs));
    }

    public void bindSeekBarDefault(SeekBar seekBar) {
        this.bindSeekBar(seekBar, 1000L);
    }

    /**
     * The change listener is built with this controller and the bar, and the binding shares
     * playbackState so the thumb position follows the same start offset that seekRemoteTo adds
     * back.
     */
    public void bindSeekBar(SeekBar seekBar, long progressUpdateIntervalMs) {
        FeatureUsageTracker.record(CastFeature.SEEK_CONTROLLER);
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, seekBar));
        this.addBinding(seekBar, new SeekBarBinding(seekBar, progressUpdateIntervalMs, this.playbackState));
    }

    /**
     * Forwards only changes made by the user, through updateProgressListeners.
     */
    public void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.updateProgressListeners(progress, fromUser);
    }

    /**
     * Stops the bar's own SeekBarBinding from moving the thumb while the user drags, then pauses
     * all progress listeners. A bar with no bindings goes straight to endProgressTracking.
     */
    public void onSeekBarTouchStarted(SeekBar seekBar) {
        if (bindings.containsKey(seekBar)) {
            for (UiBinding uiBinding : bindings.get(seekBar)) {
                if (uiBinding instanceof SeekBarBinding) {
                    ((SeekBarBinding) uiBinding).setProgressUpdatesEnabled(false);
                }
            }
        }
        endProgressTracking();
    }

    /**
     * Resumes this bar's SeekBarBinding before seeking, so periodic updates continue from the new
     * position.
     */
    public void onSeekBarTouchEnded(SeekBar seekBar) {
        if (bindings.containsKey(seekBar)) {
            for (UiBinding uiBinding : bindings.get(seekBar)) {
                if (uiBinding instanceof SeekBarBinding) {
                    ((SeekBarBinding) uiBinding).setProgressUpdatesEnabled(true);
                }
            }
        }
        seekRemoteTo(seekBar.getProgress());
    }

    public void bindCastSeekBarDefault(CastSeekBar castSeekBar) {
        bindCastSeekBar(castSeekBar, 1000L);
    }

    /**
     * Stores a CastSeekBarListener for this controller in the bar's oZz6h field, and binds the bar
     * with the shared playbackState.
     */
    public void bindCastSeekBar(CastSeekBar castSeekBar, long progressUpdateIntervalMs) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        FeatureUsageTracker.record(CastFeature.SEEK_CONTROLLER);
        castSeekBar.oZz6h = new CastSeekBarListener(this);
        this.addBinding(castSeekBar, new CastSeekBarBinding(castSeekBar, progressUpdateIntervalMs, this.playbackState));
    }

    /**
     * The idle drawable, loading indicator and showLoadingOnPause flag all go to PlayPauseBinding.
     * Clicks go through PauseClickListener to this controller.
     */
    public void bindPlayPause(@NonNull ImageView playPauseImageView, @NonNull
    Drawable playDrawable, @NonNull Drawable pauseDrawable, Drawable idleDrawable, View loadingIndicator, boolean showLoadingOnPause) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        FeatureUsageTracker.record(CastFeature.PAUSE_CONTROLLER);
        playPauseImageView.setOnClickListener(new PauseClickListener(this));
        PlayPauseBinding binding = new PlayPauseBinding(playPauseImageView, this.activity, playDrawable, pauseDrawable, idleDrawable, loadingIndicator, showLoadingOnPause);
        this.addBinding(playPauseImageView, binding);
    }

    /**
     * nextDisabledVisibility is handed to SkipNextBinding.
     */
    public void bindSkipNext(View nextButtonView, int nextDisabledVisibility) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        nextButtonView.setOnClickListener(new SkipNextClickListener(this));
        SkipNextBinding binding = new SkipNextBinding(nextButtonView, nextDisabledVisibility);
        this.addBinding(nextButtonView, binding);
    }

    /**
     * controlsMode is handed to SkipButtonBinding, and clicks go to SkipClickListener.
     */
    public void bindSkipButton(View skipButtonView, int controlsMode) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        skipButtonView.setOnClickListener(new SkipClickListener(this));
        SkipButtonBinding binding = new SkipButtonBinding(skipButtonView, controlsMode);
        this.addBinding(skipButtonView, binding);
    }

    /**
     * Asks the client to skip to the previous queue item, and only while playback is active.
     */
    public void onQueueClicked(View view) {
        RemoteMediaSession remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.isPlaybackActive()) {
            remoteMediaClient.skipPrevious(null);
        }
    }

    public void onNextClicked(View view) {
        RemoteMediaSession remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.isPlaybackActive()) {
            remoteMediaClient.skipNext(null);
        }
    }

    /**
     * Toggles between play and pause on the remote client, and only while playback is active.
     */
    public void onPauseClicked(ImageView imageView) {
        RemoteMediaSession remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.isPlaybackActive()) {
            remoteMediaClient.togglePlayback();
        }
    }

    /**
     * Mute goes through the session rather than the media client. The current session is read from
     * the application's Cast context, and its mute state is flipped when it is connected.
     */
    public void onMuteClicked(ImageView imageView) {
        CastSession castSession = CastContextHolder.getInstance(this.activity.getApplicationContext())
                .getSessionManager().getCurrentCastSession();
        if (castSession != null && castSession.isConnected()) {
            try {
                castSession.setMute(!castSession.isMute());
                return;
            } catch (IOException | IllegalArgumentException e) {
                LOG.error("Unable to call CastSession.setMute(boolean).", e);
                return;
            }
        }
    }

    /**
     * For a live stream that is ready to play, the target is kept at or above the seekable start
     * plus offset. Position 20000, step 30000, range start 5000 and offset 0 give -10000, which is
     * raised to 5000. Other streams seek to the plain difference.
     */
    public void onBackwardClicked(View view, long skipStepMs) {
        RemoteMediaSession remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.isPlaybackActive()) {
            if (getRemoteMediaClient() != null && getRemoteMediaClient().isPlaybackActive() && getRemoteMediaClient().isLive() && getRemoteMediaClient().isPlaybackReady()) {
                long target = remoteMediaClient.getApproximateStreamPosition() - skipStepMs;
                remoteMediaClient.seek(Math.max(target, this.playbackState.getSeekableRangeStart() + this.playbackState.getStartTimeOffset()));
                return;
            }
            remoteMediaClient.seek(remoteMediaClient.getApproximateStreamPosition() - skipStepMs);
        }
    }

    /**
     * For a live stream that is ready to play, the target is kept at or below the seekable end
     * plus offset. Position 90000, step 30000, range end 100000 and offset 0 give 120000, which is
     * lowered to 100000. Other streams seek to the plain sum.
     */
    public void onForwardClicked(View view, long skipStepMs) {
        RemoteMediaSession remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.isPlaybackActive()) {
            if (getRemoteMediaClient() != null && getRemoteMediaClient().isPlaybackActive() && getRemoteMediaClient().isLive() && getRemoteMediaClient().isPlaybackReady()) {
                long target = remoteMediaClient.getApproximateStreamPosition() + skipStepMs;
                remoteMediaClient.seek(Math.min(target, this.playbackState.getSeekableRangeEnd() + this.playbackState.getStartTimeOffset()));
                return;
            }
            remoteMediaClient.seek(remoteMediaClient.getApproximateStreamPosition() + skipStepMs);
        }
    }

    /**
     * Does nothing unless the activity is a FragmentActivity, since the dialog needs its support
     * fragment manager.
     */
    public void onShowTracksClicked(View view) {
        RemoteMediaSession remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.isPlaybackActive()) {
            if (!(this.activity instanceof FragmentActivity)) {
                return;
            }

            DialogFragment tracksChooserDialogFragment = TracksChooserDialogFragment.y5n2JA();
            FragmentTransaction ft = ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentByTag("TRACKS_CHOOSER_DIALOG_TAG");
            // Any dialog already shown under the tag is removed in the same transaction that shows
            // the new one.
            if (prev != null) {
                ft.remove(prev);
            }
            tracksChooserDialogFragment.show(ft, "TRACKS_CHOOSER_DIALOG_TAG");
        }
    }

    /**
     * Opens the expanded controller activity named in the Cast media options. Nothing happens when
     * the options are absent or the class name is empty.
     */
    public void onOpenExpandedControls(View view) {
        CastMediaOptions castMediaOptions = CastContextHolder.getInstance(this.activity).getCastOptions()
                .getCastMediaOptions();
        if (castMediaOptions != null && !TextUtils.isEmpty(castMediaOptions.getExpandedControllerActivityClassName())) {
            // Builds an explicit component from the application context and the configured class
            // name.
            ComponentName component = new ComponentName(this.activity.getApplicationContext(), castMediaOptions.getExpandedControllerActivityClassName());
            Intent intent = new Intent();
            intent.setComponent(component);
            this.activity.startActivity(intent);
        }
    }

    public void bindForwardButton(View view, long customForwardStepMs) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // The custom step is stored in the click listener; the binding shares playbackState.
        view.setOnClickListener(new ForwardClickListener(this, customForwardStepMs));
        ForwardButtonBinding binding = new ForwardButtonBinding(view, this.playbackState);
        this.addBinding(view, binding);
    }

    public void bindBackwardButton(View view, long customBackwardStepMs) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // The custom step is stored in the click listener; the binding shares playbackState.
        view.setOnClickListener(new BackwardClickListener(this, customBackwardStepMs));
        BackwardButtonBinding binding = new BackwardButtonBinding(view, this.playbackState);
        this.addBinding(view, binding);
    }

    public void bindPlaybackTime(TextView textView) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Refreshes every 1000 ms.
        PlaybackTimeBinding binding = new PlaybackTimeBinding(textView, 1000L);
        this.addBinding(textView, binding);
    }

    public void bindStatusTextDefault(TextView textView, String noMediaText) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Wraps the single text in a one-element list for SecondaryTextListBinding.
        this.bindSeekBarTextList(textView, Collections.singletonList(noMediaText));
    }

    public void bindSeekBarTextList(TextView textView, List<String> strings) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        SecondaryTextListBinding binding = new SecondaryTextListBinding(textView, strings);
        this.addBinding(textView, binding);
    }

    public void bindLoadingIndicator(View view) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Clicks on this view go to QueueClickListener.
        view.setOnClickListener((new QueueClickListener(this)));
        LoadingIndicatorBinding binding = new LoadingIndicatorBinding(view, this.activity);
        this.addBinding(view, binding);
    }

    public void bindStopButton(View stopButtonView) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Only a binding is added here; no click listener is set on the view.
        StopButtonBinding binding = new StopButtonBinding(stopButtonView);
        this.addBinding(stopButtonView, binding);
    }

    public void bindMuteButton(ImageView muteImageView) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Clicks go to MuteClickListener, which reaches onMuteClicked-style handling through this
        // controller.
        muteImageView.setOnClickListener((new MuteClickListener(this)));
        MuteButtonBinding binding = new MuteButtonBinding(muteImageView, this.activity);
        this.addBinding(muteImageView, binding);
    }

    public void bindConnectButton(View connectButtonView) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Clicks go to ConnectClickListener, built with this controller.
        connectButtonView.setOnClickListener(new ConnectClickListener(this));
        ConnectButtonBinding binding = new ConnectButtonBinding(connectButtonView);
        this.addBinding(connectButtonView, binding);
    }

    public void bindViewVisibility(View view, int visibilityToggle) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // visibilityToggle is handed to VisibilityBinding unchanged.
        VisibilityBinding binding = new VisibilityBinding(view, visibilityToggle);
        this.addBinding(view, binding);
    }

    public void bindViewIndex(View view, int index) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // index is handed to ViewIndexBinding unchanged.
        ViewIndexBinding binding = new ViewIndexBinding(view, index);
        this.addBinding(view, binding);
    }

    @Deprecated
    public void bindLegacyImage(ImageView imageView, int imageType, View loadingIndicator) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Builds ImageHints from the image type with zero width and height, and uses the loading
        // indicator as the placeholder view.
        this.addBinding(imageView, new PlaceholderImageBinding(imageView, this.activity, new ImageHints(imageType, 0, 0), 0, loadingIndicator));
    }

    @Deprecated
    public void bindLegacyImageResource(ImageView imageView, int imageType, @DrawableRes int defaultDrawableResId) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Same hints as bindLegacyImage, but shows the drawable resource through ImageBinding.
        this.addBinding(imageView, new ImageBinding(imageView, this.activity, new ImageHints(imageType, 0, 0), defaultDrawableResId));
    }

    @Deprecated
    public void bindLegacyImageLoading(ImageView imageView, int imageType, @DrawableRes int defaultDrawableResId) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Same hints as bindLegacyImage, with the drawable resource and no placeholder view.
        this.addBinding(imageView, new PlaceholderImageBinding(imageView, this.activity, new ImageHints(imageType, 0, 0), defaultDrawableResId, null));
    }

    /**
     * Detaches first, so every binding gets onSessionEnded before the map is emptied. Removing the
     * session callback then keeps later sessions from attaching again.
     */
    public void unbind() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        this.detachSession();
        this.bindings.clear();
        if (this.sessionManager != null) {
            this.sessionManager.removeSessionCallback(this, CastSession.class);
        }

        this.listener = null;
    }

    /**
     * Only pauses the progress listeners; the seek for a cast seek bar happens in
     * onCastSeekBarStopped.
     */
    public final void onCastSeekBarTouchEnded(CastSeekBar castSeekBar) {
        this.endProgressTracking();
    }

    public final void onCastSeekBarProgressChanged(CastSeekBar castSeekBar, int progress, boolean fromUser) {
        // Forwards only changes made by the user, shifted by the start offset.
        this.updateProgressListeners(progress, fromUser);
    }

    public final void onCastSeekBarStopped(CastSeekBar castSeekBar) {
        // Seeks to the bar position plus the start offset, and resumes progress listeners first.
        this.seekRemoteTo(castSeekBar.getProgress());
    }

    public void bindStreamPositionDefault(TextView textView, boolean updateProgress) {
        this.bindStreamPosition(textView, updateProgress, 1000L);
    }

    /**
     * Each status callback refreshes the bindings before forwarding. The listener is copied to a
     * local, so one snapshot is used for both the null check and the call.
     */
    @Override
    public void onPlaybackRateChanged() {
        this.refreshBindings();
        RemoteMediaSession.MediaStatusListener listener = this.listener;
        if (listener != null) {
            listener.onPlaybackRateChanged();
        }
    }

    /**
     * Ignored; attach waits for a started or resumed session, which is connected.
     */
    @Override
    public void onSessionStarting(CastSession castSession) {
    }

    @Override
    public void onSessionStarted(CastSession castSession, String sessionId) {
        // attachSession ignores this when a client is already held or the session is not
        // connected.
        this.attachSession(castSession);
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
        // Same attach path as onSessionStarted.
        this.attachSession(castSession);
    }

    @Override
    public void onSessionResuming(CastSession castSession) {
    }

    @Override
    public void onSessionResumingWithId(CastSession castSession, String sessionId) {
    }

    @Override
    public void onSessionStopping(CastSession castSession, int reason) {
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int error) {
        // Detach is a no-op if nothing was attached.
        this.detachSession();
    }

    @Override
    public void onSessionSuspended(CastSession castSession, final int reason) {
        // Detaches the client; the bindings stay registered and reconnect when a session attaches
        // again.
        this.detachSession();
    }

    /**
     * Notifies bindings of a request as it is sent, without detaching; detach happens through the suspend,
     * resume-failure and ended callbacks.
     */
    @Override
    public void onSendingRequest() {
        // Bindings are notified before the external listener, matching the order used by the
        // status callbacks.
        for (List<UiBinding> bindingList : this.bindings.values()) {
            for (UiBinding uiBinding : bindingList) {
                uiBinding.onSendingRequest();
            }
        }

        RemoteMediaSession.MediaStatusListener listener = this.listener;
        if (listener != null) {
            listener.onSendingRequest();
        }
    }

    @Override
    public void onSessionEnded(CastSession castSession, int error) {
        // Detaches the client; when nothing is attached, this returns early.
        this.detachSession();
    }

    @Override
    public void onPreloadStatusChanged() {
        // Refreshes the bindings, then forwards the event to the listener when one is set.
        this.refreshBindings();
        RemoteMediaSession.MediaStatusListener listener = this.listener;
        if (listener != null) {
            listener.onPreloadStatusChanged();
        }
    }

    @Override
    public void onQueueStatusChanged() {
        // Refreshes the bindings, then forwards the event to the listener when one is set.
        this.refreshBindings();
        RemoteMediaSession.MediaStatusListener listener = this.listener;
        if (listener != null) {
            listener.onQueueStatusChanged();
        }

    }

    @Override
    public void onMetadataChanged() {
        // Refreshes the bindings, then forwards the event to the listener when one is set.
        this.refreshBindings();
        RemoteMediaSession.MediaStatusListener listener = this.listener;
        if (listener != null) {
            listener.onMetadataChanged();
        }

    }

    @Override
    public void onMediaStatusChanged() {
        // Refreshes the bindings, then forwards the event to the listener when one is set.
        this.refreshBindings();
        RemoteMediaSession.MediaStatusListener listener = this.listener;
        if (listener != null) {
            listener.onMediaStatusChanged();
        }

    }

}
