package app.cast.session;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.internal.zzal;
import com.google.android.gms.cast.zzda;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.core.platform.services.cast.MediaLoadOptions;
import app.core.platform.services.cast.MediaSeekOptions;
import app.core.platform.services.cast.channel.MediaChannel;
import app.core.platform.services.cast.channel.MessageSender;
import app.core.platform.services.cast.channel.RequestCallback;
import app.core.platform.services.cast.messaging.MessageReceivedCallback;
import app.core.platform.services.common.annotation.VisibleForTesting;
import app.core.platform.services.common.api.PendingResult;
import app.core.platform.services.common.api.Result;
import app.core.platform.services.common.util.ThreadUtil;
import app.core.platform.services.internal.transport.CastApiClient;
import app.core.platform.services.internal.transport.MainLooperHandler;

/**
 * Controls media playback on a receiver by sending requests through a {@link MediaChannel}.
 */
public class RemoteMediaSession implements MessageReceivedCallback {

    public static final String TAG = MediaChannel.TAG;

    public static final int RESUME_STATE_PAUSE = 2;

    public static final int RESUME_STATE_PLAY = 1;

    public static final int NONE = 0;

    public static final int CODE_NO_CONNECTION = 2103;

    public static final int NO_ID = 0;

    public static final int CODE_INTERNAL_ERROR = 2100;

    private CastApiClient apiClient;

    private final MediaChannel channel;

    private final ChannelCallbacks channelCallbacks;

    private AdBreakProvider adBreakProvider;

    private final List<MediaStatusListener> listeners = new CopyOnWriteArrayList<>();

    @VisibleForTesting
    public final List<MediaCallbackAdapter> callbackAdapters = new CopyOnWriteArrayList<>();

    private final Map<ProgressCallback, ProgressPoller> pollersByCallback;

    private final Map<Long, ProgressPoller> pollersById;

    private final Object lock = new Object();

    private final Handler mainHandler = new MainLooperHandler(Looper.getMainLooper());

    private final MediaQueue mediaQueue;

    public RemoteMediaSession(@NonNull MediaChannel channel) {
        // Concurrent maps are used although the mutators shown here check for the main thread.
        pollersByCallback = new ConcurrentHashMap<>();
        pollersById = new ConcurrentHashMap<>();
        channelCallbacks = new ChannelCallbacks();

        this.channel = ThreadUtil.checkNotNull(channel);
        // The listener and sender are wired up before the queue is created, so the queue sees a
        // fully configured channel.
        this.channel.setListener(new ChannelListener(this));
        this.channel.setMessageSender(this.channelCallbacks);
        mediaQueue = new MediaQueue(this);
    }

    public static List listenersOf(RemoteMediaSession session) {
        return session.listeners;
    }

    public static int indexOfItemId(RemoteMediaSession session, int id) {
        return session.getIndexOfItemId(id);
    }

    public static AdBreakProvider adBreakProviderOf(RemoteMediaSession session) {
        return session.adBreakProvider;
    }

    public static void dispatchProgressTo(RemoteMediaSession session, Set callbacks) {
        session.dispatchProgress(callbacks);
    }

    public static int itemIdAt(RemoteMediaSession session, int position) {
        return session.getItemIdAt(position);
    }

    public static void refreshPollersOf(RemoteMediaSession session) {
        session.refreshProgressPollers();
    }

    public static Object lockOf(RemoteMediaSession session) {
        return session.lock;
    }

    public static MediaChannel channelOf(RemoteMediaSession session) {
        return session.channel;
    }

    public static Handler handlerOf(RemoteMediaSession session) {
        return session.mainHandler;
    }

    /**
     * Returns the approximate stream position as calculated by the media channel.
     */
    public long getApproximateStreamPosition() {
        synchronized (lock) {
            // The lock is taken before the thread check, so a wrong-thread call still briefly
            // takes the lock.
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getApproximateStreamPosition();
        }
    }

    /**
     * Gets the currently loaded media information.
     *
     * @return The current MediaInfo
     */
    public MediaInfo getMediaInfo() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getMediaInfo();
        }
    }

    /**
     * Gets the current {@link MediaStatus}.
     *
     * @return The current MediaStatus information
     */
    public MediaStatus getMediaStatus() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getMediaStatus();
        }
    }

    public long getLiveSeekableStart() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getLiveSeekableStart();
        }
    }

    public long getLiveSeekableEnd() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getLiveSeekableEnd();
        }
    }

    public long getStreamDuration() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getStreamDuration();
        }
    }

    /**
     * Constructs an already completed {@link PendingResult} from a status code and message.
     */
    public static PendingResult<MediaChannelResult> immediateResult(int statusCode, String statusMessage) {
        EmptyResult emptyResult = new EmptyResult();
        // The result is complete as soon as it is returned, so callbacks attached afterwards run
        // with this status.
        emptyResult.Q3pHFXSsf(emptyResult.createResult(new Status(statusCode, statusMessage)));
        return emptyResult;
    }

    /**
     * Executes the specified {@link MediaRequest}.
     */
    private static MediaRequest runRequest(MediaRequest request) {
        // Requests run synchronously on the caller's thread; the returned object is the
        // PendingResult that completes later.
        try {
            request.execute();
        } catch (IllegalArgumentException iae) {
            // Argument errors reach the caller, so invalid input such as a bad volume fails loudly
            // instead of becoming a status.
            throw iae; // Simply cascade illegal argument exceptions
        } catch (Throwable throwable) {
            // Everything else completes the request with an internal error
            request.Q3pHFXSsf(request.kRIFd5(new Status(CODE_INTERNAL_ERROR)));
        }
        return request;
    }

    /**
     * Returns whether an API client is attached.
     */
    private boolean hasApiClient() {
        return apiClient != null;
    }

    /**
     * Returns the current {@link MediaQueueItem}, or {@code null} if there is no media status.
     */
    public MediaQueueItem getCurrentItem() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return null;
        }
        return mediaStatus.HjEfX(mediaStatus.yaV5xy());
    }

    /**
     * Returns whether the content can be played. Non-live content is always considered ready.
     */
    public final boolean isPlaybackReady() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Non-live content is reported ready without looking at the media status at all.
        if (!isLive()) {
            return true;
        }
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return false;
        }
        // Live content counts as ready only when flag 2 is set and the checked value is not null.
        boolean isSeekable = mediaStatus.zUpZP(2L);
        return isSeekable && mediaStatus.MOzErDtL() != null;
    }

    private boolean isLoading() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        return mediaStatus != null && mediaStatus.yMcbGmy0() == 5;
    }

    /**
     * Returns whether playback is paused; for live streams an idle reason of 2 also counts as paused.
     */
    public boolean isPaused() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        // A paused state of 3 counts; for live media an idle reason of 2 also counts as paused.
        return (mediaStatus != null
                && (mediaStatus.yMcbGmy0() == 3
                        || (isLive() && getIdleReason() == 2)));
    }

    public boolean isBuffering() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        return mediaStatus != null && mediaStatus.yMcbGmy0() == 4;
    }

    public boolean isQueueActive() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        return mediaStatus != null && mediaStatus.yaV5xy() != 0;
    }

    /**
     * Returns whether there is currently loaded media.
     *
     * @return If true, there is loaded media.
     */
    public boolean isPlaybackActive() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // Any of these states counts as active, including an idle player whose queue has a current
        // item.
        return isBuffering() || isLoading() || isPlaying() || isPaused() || isQueueActive();
    }

    /**
     * Returns whether the current media is a live stream.
     */
    public boolean isLive() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaInfo mediaInfo = getMediaInfo();
        return mediaInfo != null && mediaInfo.yaV5xy() == 2;
    }

    public boolean isPlaying() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        return mediaStatus != null && mediaStatus.yMcbGmy0() == 2;
    }

    /**
     * Returns the idle reason, or 0 if there is no media status.
     */
    public int getIdleReason() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            MediaStatus mediaStatus = getMediaStatus();
            // 0 is returned when no status exists, so callers cannot tell that case from a status
            // with idle reason 0.
            return mediaStatus != null ? mediaStatus.aVH1FhCYX() : 0;
        }
    }

    /**
     * Returns the current media player state, or 1 if there is no media status.
     */
    public int getPlayerState() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            MediaStatus mediaStatus = getMediaStatus();
            // 1 is returned when no status exists, so togglePlayback then sends play.
            return mediaStatus != null ? mediaStatus.yMcbGmy0() : 1;
        }
    }

    public long getPlaybackPosition() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return channel.getPlaybackPosition();
        }
    }

    public MediaQueueItem getNextItem() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return null;
        }
        return mediaStatus.HjEfX(mediaStatus.dIsoM5fDl());
    }

    public MediaQueueItem getPreviousItem() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();

        if (mediaStatus == null) {
            return null;
        }
        return mediaStatus.HjEfX(mediaStatus.qYiRxPL());
    }

    /**
     * Returns the queue item ID at the specified {@code position}, or {@link #NO_ID} if it is unknown.
     */
    private int getItemIdAt(int position) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // The queue cache is consulted first; the media status is only a fallback when the cache
        // has no id.
        int itemId = getQueue().itemIdAtIndex(position);
        if (itemId != NO_ID) {
            return itemId;
        }
        if (getMediaStatus() == null) {
            return NO_ID;
        }
        MediaQueueItem item = getMediaStatus().w61ls(position);
        if (item != null) {
            return item.BBIddAdK();
        }
        return NO_ID;
    }

    /**
     * Returns the index of the item with the specified id.
     *
     * @return The zero-based position of the item, or {@code -1} if the item is not in the queue.
     */
    private int getIndexOfItemId(int id) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // A cache miss falls back to a linear scan of the items in the media status.
        int index = getQueue().indexOfItemWithId(id);
        if (index != -1) {
            return index;
        }
        MediaStatus status = getMediaStatus();
        if (status == null) {
            return -1;
        }
        // Each item is assumed non-null for indices below the status item count; a null item here
        // would throw.
        for (int i = 0; i < status.Jtzl8KwQ(); i++) {
            MediaQueueItem item = status.w61ls(i);
            if (item.BBIddAdK() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The queue object is fixed at construction, so the lock only orders this read with other
     * locked sections.
     */
    public MediaQueue getQueue() {
        synchronized (lock) {
            ThreadUtil.checkMainThread("Must be called from the main thread.");
            return mediaQueue;
        }
    }

    public final PendingResult<MediaChannelResult> requestItemIds() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            // 17 is the status returned by every request method while no API client is attached.
            return immediateResult(17, null);
        }
        return runRequest(new ItemIdsRequest(this, true));
    }

    public String getSessionId() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        return channel.getNamespace();
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String sessionId) {
        // Only the session id argument is forwarded; the device and namespace are ignored.
        channel.onMessageReceived(sessionId);
    }

    public PendingResult<MediaChannelResult> load(MediaInfo info, MediaLoadOptions options) {
        return loadWithRequestData(new MediaLoadRequestData.Q3pHFXSsf().AHJSu(info).oDOBrV(options.getAutoplay())
                .XCqFADc(options.getPlayPosition()).ys4V5cG(options.getPlaybackRate())
                .tKiXjRVIK(options.getActiveTrackIds()).jGGqeCU(options.getCustomData())
                .h2XUJA(options.getCredentials()).y5n2JA(options.getCredentialsType()).Q3pHFXSsf());
    }

    @Deprecated
    public PendingResult<MediaChannelResult> load(MediaInfo info) {
        return load(info, new MediaLoadOptions.Builder().build());
    }

    @Deprecated
    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay) {
        return load(info, new MediaLoadOptions.Builder().setAutoplay(autoplay).build());
    }

    @Deprecated
    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition) {
        return load(info,
                new MediaLoadOptions.Builder().setAutoplay(autoplay).setPlayPosition(playPosition).build());
    }

    @Deprecated
    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition,
            JSONObject customData) {
        return load(info,
                new MediaLoadOptions.Builder().setAutoplay(autoplay).setPlayPosition(playPosition)
                .setCustomData(customData).build());
    }

    @Deprecated
    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition,
            long[] activeTrackIds, JSONObject customData) {
        return load(info,
                new MediaLoadOptions.Builder().setAutoplay(autoplay).setPlayPosition(playPosition)
                .setActiveTrackIds(activeTrackIds).setCustomData(customData).build());
    }

    /**
     * Tells the receiver to load the specified media {@code request}.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> loadWithRequestData(@NonNull MediaLoadRequestData request) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new LoadRequest(this, request));
    }

    /**
     * Tells the receiver to play the currently loaded media.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> play() {
        return play(null);
    }

    /**
     * Tells the receiver to play the currently loaded media.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> play(JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new PlayRequest(this, customData));
    }

    /**
     * Tells the receiver to pause the currently loaded media.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> pause() {
        return pause(null);
    }

    /**
     * Tells the receiver to pause the currently loaded media.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> pause(JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new PauseRequest(this, customData));
    }

    /**
     * Pauses while the player state is 2 or 4, otherwise plays.
     */
    public void togglePlayback() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        int playerState = getPlayerState();
        // States 2 and 4, playing and buffering by the checks above, pause; every other state,
        // including no status, plays.
        if (playerState == 4 || playerState == 2) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Tells the receiver to stop the currently loaded media.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> stop() {
        return stop(null);
    }

    /**
     * Tells the receiver to stop the currently loaded media.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> stop(JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new StopRequest(this, customData));
    }

    /**
     * Sends a custom {@link String} message to the receiver.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public final PendingResult<MediaChannelResult> sendCustomMessage(
            String message, List<zzda> customDataItemList) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        // The list argument is not used, and no custom data is sent with the message.
        return runRequest(new CustomMessageRequest(this, true, message, null));
    }

    /**
     * Tells the receiver to set the stream volume.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setStreamVolume(double volume)
            throws IllegalArgumentException {
        return setStreamVolume(volume, null);
    }

    /**
     * Tells the receiver to set the stream volume.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setStreamVolume(double volume, JSONObject customData)
            throws IllegalArgumentException {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SetStreamVolumeRequest(this, volume, customData));
    }

    /**
     * Tells the receiver to set whether the stream volume is muted.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setStreamMute(boolean muted) {
        return setStreamMute(muted, null);
    }

    /**
     * Tells the receiver to set whether the stream volume is muted.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setStreamMute(boolean muted, JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SetStreamMuteRequest(this, muted, customData));
    }

    /**
     * Tells the receiver to change the playback rate.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setPlaybackRate(double playbackRate) {
        return setPlaybackRate(playbackRate, null);
    }

    /**
     * Tells the receiver to change the playback rate.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setPlaybackRate(
            double playbackRate, JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }

        return runRequest(new SetPlaybackRateRequest(this, playbackRate, customData));
    }

    /**
     * Tells the receiver to update items on the queue with the specified items.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> queueUpdateItems(MediaQueueItem[] items, JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueUpdateItemsRequest(this, items, customData));
    }

    @Deprecated
    public PendingResult<MediaChannelResult> seek(long position) {
        return seek(position, 0, null);
    }

    @Deprecated
    public PendingResult<MediaChannelResult> seek(long position, int resumeState) {
        return seek(position, resumeState, null);
    }

    @Deprecated
    public PendingResult<MediaChannelResult> seek(long position, int resumeState, JSONObject customData) {
        return seek(new MediaSeekOptions.Builder().setPosition(position).setResumeState(resumeState)
                .setCustomData(customData).build());
    }

    /**
     * Tells the receiver to seek with the given {@code options}.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SeekRequest(this, options));
    }

    public PendingResult<MediaChannelResult> rewind() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new RewindRequest(this));
    }

    public PendingResult<MediaChannelResult> skipNext(JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SkipNextRequest(this, customData));
    }

    public PendingResult<MediaChannelResult> skipPrevious(JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SkipPreviousRequest(this, customData));
    }

    /**
     * Tells the receiver to set the repeat mode.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setRepeatMode(int repeatMode, JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SetRepeatModeRequest(this, repeatMode, customData));
    }

    public boolean isLoopEnabled() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        MediaStatus mediaStatus = getMediaStatus();
        return mediaStatus != null && mediaStatus.d6yy5JU6A();
    }

    public PendingResult<MediaChannelResult> queueInsertItem(
            MediaQueueItem item, int insertAfterId, JSONObject customData) {
        // A start time of -1 leaves the start position unset.
        return queueInsertItemAt(item, insertAfterId, -1L, customData);
    }

    public PendingResult<MediaChannelResult> queueInsertItemAt(
            MediaQueueItem item,
            int insertAfterId,
            long startTime,
            JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueInsertItemRequest(this, item, insertAfterId, startTime, customData));
    }

    public PendingResult<MediaChannelResult> queueInsertItems(
            MediaQueueItem[] items, int insertAfterId, JSONObject customData)
            throws IllegalArgumentException {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueInsertItemsRequest(this, items, insertAfterId, customData));
    }

    /**
     * Inserts a single item with an insert position ID of 0.
     */
    public PendingResult<MediaChannelResult> queuePrepend(
            MediaQueueItem item, JSONObject customData) throws IllegalArgumentException {
        return queueInsertItems(new MediaQueueItem[] {item}, NO_ID, customData);
    }

    public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode,
            JSONObject customData) throws IllegalArgumentException {
        // A play position of -1 leaves the start position unset.
        return queueLoad(items, startIndex, repeatMode, -1L, customData);
    }

    public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode,
            long playPosition, JSONObject customData) throws IllegalArgumentException {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueLoadRequest(this, items, startIndex, repeatMode, playPosition, customData));
    }

    /**
     * Tells the receiver to remove items with the given {@code itemIds}.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> removeItems(int[] itemIds, JSONObject customData)
            throws IllegalArgumentException {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new RemoveItemsRequest(this, itemIds, customData));
    }

    public final PendingResult<MediaChannelResult> requestItems(int[] itemIds) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new ItemsRequest(this, true, itemIds));
    }

    public PendingResult<MediaChannelResult> queueJumpToItem(int itemId, JSONObject customData) {
        // A position of -1 leaves the jump position unset.
        return queueJumpToItem(itemId, -1L, customData);
    }

    /**
     * Tells the receiver to jump to the item with the given ID.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> queueJumpToItem(
            int itemId,
            long positionMs,
            JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }

        return runRequest(new QueueJumpToItemRequest(this, itemId, positionMs, customData));
    }

    public PendingResult<MediaChannelResult> jumpToItemAt(int position, JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new JumpToItemAtRequest(this, position, customData));
    }

    public PendingResult<MediaChannelResult> queueMoveIndex(
            int position, int newPosition, JSONObject customData) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueMoveToIndexRequest(this, position, newPosition, customData));
    }

    public final PendingResult<MediaChannelResult> queueMoveItem(
            int itemId, int previousItemId, int nextItemId) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueMoveItemRequest(this, true, itemId, previousItemId, nextItemId));
    }

    public PendingResult<MediaChannelResult> queueMoveItems(
            int[] itemIds, int insertBefore, JSONObject customData) throws IllegalArgumentException {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new QueueMoveItemsRequest(this, itemIds, insertBefore, customData));
    }

    /**
     * Adds a {@link MediaStatusListener}; {@code null} is ignored.
     */
    @Deprecated
    public void addListener(MediaStatusListener listener) {
        // Listeners are kept in a copy-on-write list so notification loops can run while listeners
        // are added or removed.
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a {@link MediaStatusListener}; {@code null} is ignored.
     */
    @Deprecated
    public void removeListener(MediaStatusListener listener) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Adds a {@link MediaCallbackAdapter}; {@code null} is ignored.
     */
    public void addCallbackAdapter(MediaCallbackAdapter callbackAdapter) {
        // Adding the same adapter twice registers it twice; remove takes out one entry.
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (callbackAdapter != null) {
            callbackAdapters.add(callbackAdapter);
        }
    }

    /**
     * Removes a {@link MediaCallbackAdapter}; {@code null} is ignored.
     */
    public void removeCallbackAdapter(MediaCallbackAdapter callbackAdapter) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (callbackAdapter != null) {
            callbackAdapters.remove(callbackAdapter);
        }
    }

    /**
     * Sets the text track style.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setTextTrackStyle(TextTrackStyle textTrackStyle) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SetTextTrackStyleRequest(this, textTrackStyle));
    }

    /**
     * Sets the active tracks by ID.
     *
     * @return A {@link PendingResult} with the resulting {@link MediaChannelResult}.
     */
    public PendingResult<MediaChannelResult> setActiveTrackIds(long[] activeTracks) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new SetActiveTracksRequest(this, activeTracks));
    }

    public void setAdBreakProvider(AdBreakProvider provider) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        this.adBreakProvider = provider;
    }

    /**
     * Replaces the attached API client, cleaning up the state of the previous one.
     */
    public final void attachApiClient(CastApiClient apiClient) {
        // Attaching the same client again is a no-op, so the channel state and pending polls are
        // not reset needlessly.
        if (this.apiClient == apiClient) {
            return;
        }

        // The old client's state is torn down before the new one is stored, so stale replies and
        // polls cannot reach the new session.
        if (this.apiClient != null) {
            // Cleanup the state of any previously connected API client.
            channel.reset();
            // The queue cache is cleared together with the channel so item ids from the old
            // receiver are not reused.
            mediaQueue.clear();
            try {
                this.apiClient.removeMessageReceivedCallbacks(getSessionId());
            } catch (IOException e) {
                // disregard
            }
            // Clearing the sender's client makes any further send throw IllegalStateException
            // until a new client is attached.
            channelCallbacks.setApiClient(null);

            // Cancel any pending polls.
            mainHandler.removeCallbacksAndMessages(null);
        }

        this.apiClient = apiClient;

        // Passing null detaches the current client, and later requests then complete at once with
        // status 17.
        if (apiClient != null) {
            channelCallbacks.setApiClient(apiClient);
        }
    }

    /**
     * Registers this session for incoming messages on the attached API client and sends a request.
     */
    public final void endSession() {
        // The field is read once into a local so the null check and the calls that follow use the
        // same client.
        CastApiClient client = apiClient;
        if (client == null) {
            return;
        }

        try {
            // A failed registration is ignored and the request below is still sent.
            client.setMessageReceivedCallbacks(this.getSessionId(), this);
        } catch (IOException e) {
            // disregard
        }

        requestRefresh();
    }

    public PendingResult<MediaChannelResult> requestRefresh() {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        if (!hasApiClient()) {
            return immediateResult(17, null);
        }
        return runRequest(new RefreshRequest(this));
    }

    /**
     * Adds a {@link ProgressCallback} polled every {@code progressIntervalMs} milliseconds.
     *
     * @return Whether the callback was added; {@code false} for {@code null} or an already added callback.
     */
    public boolean addProgressCallback(ProgressCallback callback, long progressIntervalMs) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // A callback can belong to one poller only; adding it again with a different interval
        // returns false and keeps the first interval.
        if (callback != null && !pollersByCallback.containsKey(callback)) {
            // Pollers are shared by interval: the interval in milliseconds is the map key and also
            // the poller's id, so two callbacks asking for 1000 ms share one poller and one
            // scheduled runnable.
            ProgressPoller poller = pollersById.get(progressIntervalMs);
            if (poller == null) {
                poller = new ProgressPoller(progressIntervalMs);
                pollersById.put(progressIntervalMs, poller);
            }

            poller.addCallback(callback);
            pollersByCallback.put(callback, poller);

            // A poller is started only when something is loaded; otherwise it waits for
            // refreshProgressPollers to start it when playback becomes active.
            if (isPlaybackActive()) {
                poller.start();
            }
            return true;
        }
        return false;
    }

    /**
     * Removes a {@link ProgressCallback}; its poller is stopped once it has no callbacks left.
     *
     * @param callback The callback to remove.
     */
    public void removeProgressCallback(ProgressCallback callback) {
        ThreadUtil.checkMainThread("Must be called from the main thread.");
        // The callback-to-poller map is the source of truth for membership, so a callback that was
        // never added, or is null, returns here without touching any poller.
        ProgressPoller poller = pollersByCallback.remove(callback);
        if (poller == null) {
            return;
        }

        poller.removeCallback(callback);

        // The poller is dropped from the interval map only once its last callback is gone, so a
        // later add with the same interval builds a fresh poller.
        if (!poller.hasCallbacks()) {
            pollersById.remove(poller.getId());
            poller.stop();
        }
    }

    /**
     * Starts or stops the pollers depending on whether playback is active and dispatches progress for running ones.
     */
    private void refreshProgressPollers() {
        // Each poller is started when playback becomes active and stopped when it ends, so pollers
        // never run while nothing is loaded.
        for (ProgressPoller poller : pollersById.values()) {
            if (isPlaybackActive() && !poller.isRunning()) {
                poller.start();
            } else if (!isPlaybackActive() && poller.isRunning()) {
                poller.stop();
            }

            // While playing, the poll runnable reports progress, so this immediate dispatch covers
            // only the other active states, where position may not advance between polls.
            if (poller.isRunning()
                    && (isBuffering() || isLoading() || isPaused() || isQueueActive())) {
                dispatchProgress(poller.callbacks);
            }
        }
    }

    /**
     * Reports the current progress to the given callbacks.
     */
    private void dispatchProgress(final Set<ProgressCallback> callbacks) {
        // The set is copied before iterating so a callback that adds or removes progress callbacks
        // does not change the set being walked.
        Set<ProgressCallback> cachedCallbacks = new HashSet<>(callbacks);

        // While media is active each callback receives the playback position and the stream duration.
        if (isPlaying() || isPaused() || isBuffering() || isLoading()) {
            for (ProgressCallback callback : cachedCallbacks) {
                callback.onProgressChanged(getPlaybackPosition(), getStreamDuration());
            }
            return;
        }

        // With no active queue, every callback receives zero for both progress and duration.
        if (!isQueueActive()) {
            for (ProgressCallback callback : cachedCallbacks) {
                callback.onProgressChanged(0L, 0L);
            }
            return;
        }

        // Only the duration of the current item's media is known.
        MediaQueueItem currentItem = getCurrentItem();
        if (currentItem != null && currentItem.dIsoM5fDl() != null) {
            for (ProgressCallback callback : cachedCallbacks) {
                callback.onProgressChanged(0L, currentItem.dIsoM5fDl().MOzErDtL());
            }
        }
    }

    public static final class EmptyResult extends BasePendingResult {

        public EmptyResult() {
            // No GoogleApiClient backs these results; they are completed directly.
            super((GoogleApiClient) null);
        }

        @Override
        @NonNull
        public final Result kRIFd5(Status status) {
            return createResult(status);
        }

        @NonNull
        public final MediaChannelResult createResult(Status status) {
            return new EmptyMediaResult(this, status);
        }
    }

    /**
     * A result holding the status, an optional JSON payload and an optional media error, all as
     * given.
     */
    public static final class MediaResultImpl implements MediaChannelResult {
        private final Status status;
        private final JSONObject jsonObject;
        private final MediaError error;

        public MediaResultImpl(Status status, JSONObject jsonObject, MediaError error) {
            this.status = status;
            this.jsonObject = jsonObject;
            this.error = error;
        }

        /**
         * Return a {@link MediaError}.
         *
         * @return The {@link MediaError}.
         */
        @Override
        public final MediaError getMediaError() {
            return error;
        }

        @Override
        public final Status getStatus() {
            return status;
        }

        /**
         * Return a {@link JSONObject}.
         *
         * @return The {@link JSONObject}.
         */
        @Override
        public final JSONObject getJsonObject() {
            return jsonObject;
        }
    }

    /**
     * Result of a media request.
     */
    public interface MediaChannelResult extends Result {
        MediaError getMediaError();

        JSONObject getJsonObject();
    }

    @VisibleForTesting
    public abstract class MediaRequest extends BasePendingResult {

        private final boolean silent;

        public MediaRequest() {
            this(false);
        }

        public MediaRequest(boolean silent) {
            // Requests have no GoogleApiClient; completion comes through the helper callback.
            super((GoogleApiClient) null);
            this.silent = silent;
            // The helper is created in the constructor so every request has its reply handler
            // before execute sends anything.
            helper = new MediaRequestCallback(this, RemoteMediaSession.this);
        }

        public RequestCallback helper;

        @Override
        public Result kRIFd5(Status status) {
            // Failure results for this request are FailedMediaResult instances carrying the given
            // status.
            return new FailedMediaResult(this, status);
        }

        public final void execute() {
            // Silent requests skip these notifications; requestItemIds, requestItems,
            // queueMoveItem and sendCustomMessage are created silent.
            if (!silent) {
                for (MediaStatusListener listener : listeners) {
                    listener.onSendingRequest();
                }
                for (MediaCallbackAdapter callbackAdapter : callbackAdapters) {
                    callbackAdapter.onSendingRequest();
                }
            }
            try {
                // doExecute runs under the session lock, the same lock the getters take, so sends
                // and state reads do not interleave.
                synchronized (lock) {
                    doExecute();
                }
            } catch (zzal e) {
                // If the whole request fails then create a local failed result.
                Q3pHFXSsf(kRIFd5(new Status(CODE_INTERNAL_ERROR)));
            }
        }

        public abstract void doExecute() throws zzal;
    }

    /**
     * One poller per interval; its id is the polling interval in milliseconds.
     */
    public final class ProgressPoller {
        private final long id;

        /**
         * A plain HashSet, guarded by the main-thread checks of the callers that change it.
         */
        private final Set<ProgressCallback> callbacks = new HashSet<>();

        private final Runnable pollRunnable;

        /**
         * The flag records the intended state only; a cleared handler queue does not reset it.
         */
        private boolean running;

        public ProgressPoller(long id) {
            this.id = id;
            pollRunnable = new ProgressPollRunnable(this, RemoteMediaSession.this);
        }

        public static Set callbacksOf(ProgressPoller poller) {
            return poller.callbacks;
        }

        public static long idOf(ProgressPoller poller) {
            return poller.id;
        }

        public final void addCallback(ProgressCallback callback) {
            callbacks.add(callback);
        }

        /**
         * Returns whether this instance of {@link ProgressPoller} is running.
         *
         * @return Whether this instance of {@link ProgressPoller} is running.
         */
        public final boolean isRunning() {
            return running;
        }

        /**
         * Stops the poller instance. The currently pending {@link Runnable} from {@code mainHandler} is removed.
         */
        public final void stop() {
            // Stop only removes the pending runnable and clears the flag; callbacks stay
            // registered.
            mainHandler.removeCallbacks(pollRunnable);
            running = false;
        }

        /** Starts the poller; the runnable is posted after {@code id} milliseconds. */
        public final void start() {
            // Removing first ensures that calling start twice never leaves two posted runnables
            // for one poller.
            mainHandler.removeCallbacks(pollRunnable);
            running = true;
            // The first poll fires one interval after start, not immediately; an id of 0 posts
            // with no delay.
            mainHandler.postDelayed(pollRunnable, id);
        }

        public final void removeCallback(ProgressCallback callback) {
            callbacks.remove(callback);
        }

        public final boolean hasCallbacks() {
            return !callbacks.isEmpty();
        }

        public final long getId() {
            return id;
        }
    }

    @Deprecated
    public interface MediaStatusListener {
        void onMediaStatusChanged();
        void onQueueStatusChanged();
        void onPlaybackRateChanged();
        void onMetadataChanged();
        void onPreloadStatusChanged();
        void onSendingRequest();
    }

    /**
     * Callback class for {@link RemoteMediaSession}; all methods do nothing by default.
     */
    public static class MediaCallbackAdapter {

        public void onItemsPreloaded(MediaQueueItem[] items) {}

        public void onStatusUpdated() {}

        public void onMetadataChanged() {}

        public void onItemsUpdated(int[] itemIds) {}

        public void onSendingRequest() {}

        public void onItemsMoved(int[] itemIds, int expectedUpdateCount) {}

        public void onItemsRemoved(int[] itemIds) {}

        public void onQueueRefreshed() {}

        public void onPreloadStatusChanged() {}

        public void onError(MediaError error) {}

        public void onSessionEnded() {}

        public void onItemsChanged(int[] insertedItemIds) {}
    }

    /**
     * Receives progress updates of the playing media.
     */
    public interface ProgressCallback {

        /**
         * @param progressMs The progress position in milliseconds.
         * @param durationMs The duration of the media in milliseconds.
         */
        void onProgressChanged(long progressMs, long durationMs);
    }

    public interface AdBreakProvider {

        boolean isAdBreakActive(MediaStatus mediaStatus);

        List<AdBreakInfo> getAdBreaks(MediaStatus mediaStatus);
    }

    /**
     * Sends channel messages through the attached client and issues request ids.
     */
    public final class ChannelCallbacks implements MessageSender {

        /**
         * The counter is never reset, so ids keep growing across client changes.
         */
        private long requestId = 0L;

        private CastApiClient apiClient;

        public final void setApiClient(CastApiClient apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public final void sendMessage(String namespace, String message, long generation, String senderId) {
            // Sending without an attached client is a programming error, distinct from the
            // status-17 result that public requests return earlier.
            if (apiClient == null) {
                throw new IllegalStateException("No GoogleApiClient available");
            }

            // The generation is handed to the result callback so the reply can be matched to the
            // request that sent it.
            apiClient.sendMessage(namespace, message)
                    .setResultCallback(
                            new SendMessageResultCallback(this, generation));
        }

        @Override
        public final long nextRequestId() {
            // Ids start at 1 and increase by one per request; pre-increment keeps 0 unused, and 0
            // matches NO_ID.
            return ++requestId;
        }
    }
}
