/*
 * Keeps one media session in memory: the queue, player state, volume, tracks and a position clock
 * that advances with the rate only while the state is 2. sendMessage parses each request and lets
 * answer() apply it. Any JSON or runtime failure is turned into an INVALID_REQUEST reply that
 * carries the exception message. The reply is posted rather than delivered directly, so callbacks
 * see it only after the main looper runs. The returned pending result is already complete with
 * status 0 when sendMessage returns, whether or not a callback is registered.
 */
package app.cast.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.platform.services.cast.messaging.MessageReceivedCallback;
import app.core.platform.services.common.api.PendingResult;
import app.core.platform.services.internal.transport.CastApiClient;

/**
 * Stand-in for a cast receiver device: plays the receiver's side of the media namespace in
 * memory. It holds one media session, answers each request with a status (or queue ids, queue
 * items, or an error reply) carrying the request's id, and delivers the reply to the registered
 * callback on the main looper.
 */
public class ReceiverStandIn implements CastApiClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, MessageReceivedCallback> callbacks = new HashMap<>();
    private final CastDevice device = new CastDevice();

    /** 0 while there is no media session. */
    private long mediaSessionId;
    private long lastMediaSessionId;
    private final List<JSONObject> items = new ArrayList<>();
    private int lastItemId;
    private int currentItemId;
    private int playerState = 1;
    private int idleReason;
    /** The position at {@code positionTime}, on the elapsed-realtime clock. */
    private long position;
    private long positionTime;
    private double rate = 1;
    private double volume = 1;
    private boolean muted;
    private int repeatMode;
    private JSONArray activeTrackIds;
    private JSONObject textTrackStyle;

    @Override
    public void setMessageReceivedCallbacks(String namespace, MessageReceivedCallback callback) {
        callbacks.put(namespace, callback);
    }

    @Override
    public void removeMessageReceivedCallbacks(String namespace) {
        callbacks.remove(namespace);
    }

    @Override
    public PendingResult<Status> sendMessage(String namespace, String message) {
        JSONObject reply;
        long requestId = 0;
        try {
            JSONObject request = new JSONObject(message);
            requestId = request.optLong("requestId");
            reply = answer(request);
        } catch (JSONException | RuntimeException e) {
            reply = new JSONObject();
            put(reply, "type", "INVALID_REQUEST");
            put(reply, "reason", e.getMessage());
        }
        put(reply, "requestId", requestId);
        MessageReceivedCallback callback = callbacks.get(namespace);
        String text = reply.toString();
        if (callback != null) {
            mainHandler.post(() -> callback.onMessageReceived(device, namespace, text));
        }
        BasePendingResult<Status> sent = new BasePendingResult<Status>(null) {
            @Override
            public Status kRIFd5(Status status) {
                return status;
            }
        };
        sent.Q3pHFXSsf(new Status(0));
        return sent;
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String type = request.getString("type");
        if (request.has("mediaSessionId")
                && (mediaSessionId == 0 || request.getLong("mediaSessionId") != mediaSessionId)) {
            throw new IllegalStateException("Invalid media session");
        }
        JSONObject reply = new JSONObject();
        switch (type) {
            case "LOAD":
                JSONObject item = new JSONObject().put("media", request.getJSONObject("media"));
                items.clear();
                items.add(item.put("itemId", ++lastItemId));
                rate = request.optDouble("playbackRate", 1);
                startSession(request, lastItemId);
                activeTrackIds = request.optJSONArray("activeTrackIds");
                break;
            case "QUEUE_LOAD":
                items.clear();
                addItems(request, 0);
                repeatMode = request.optInt("repeatMode");
                startSession(request, items.get(request.optInt("startIndex")).getInt("itemId"));
                break;
            case "PLAY":
                setPlayerState(2);
                break;
            case "PAUSE":
                setPlayerState(3);
                break;
            case "STOP":
                stopSession();
                break;
            case "SEEK":
                position = clamp(request.getLong("currentTime"));
                positionTime = SystemClock.elapsedRealtime();
                int resumeState = request.optInt("resumeState");
                if (resumeState != 0) {
                    setPlayerState(resumeState == 1 ? 2 : 3);
                }
                break;
            case "SET_VOLUME":
                JSONObject level = request.getJSONObject("volume");
                volume = level.optDouble("level", volume);
                muted = level.optBoolean("muted", muted);
                break;
            case "SET_PLAYBACK_RATE":
                setPlayerState(playerState);
                rate = request.getDouble("playbackRate");
                break;
            case "QUEUE_INSERT":
                int after = request.getInt("insertAfter");
                addItems(request, after == 0 ? 0 : indexOf(after) + 1);
                break;
            case "QUEUE_UPDATE":
                updateQueue(request);
                break;
            case "QUEUE_REMOVE":
                int currentIndex = indexOf(currentItemId);
                items.removeAll(itemsOf(request.getJSONArray("itemIds")));
                if (items.isEmpty()) {
                    stopSession();
                } else if (indexOfOrNone(currentItemId) < 0) {
                    // The current item went: the one now at its place follows.
                    playItem(items.get(Math.min(currentIndex, items.size() - 1)).getInt("itemId"), -1);
                }
                break;
            case "QUEUE_REORDER":
                List<JSONObject> moved = itemsOf(request.getJSONArray("itemIds"));
                int before = request.optInt("insertBefore");
                int at = before == 0 ? items.size() : indexOf(before);
                // The place shifts back by the moved items in front of it.
                for (JSONObject one : moved) {
                    at -= items.indexOf(one) < at ? 1 : 0;
                }
                items.removeAll(moved);
                items.addAll(at, moved);
                break;
            case "QUEUE_GET_ITEM_IDS":
                JSONArray ids = new JSONArray();
                for (JSONObject queued : items) {
                    ids.put(queued.getInt("itemId"));
                }
                return reply.put("type", "QUEUE_ITEM_IDS").put("itemIds", ids);
            case "QUEUE_GET_ITEMS":
                JSONArray found = new JSONArray(itemsOf(request.getJSONArray("itemIds")));
                return reply.put("type", "QUEUE_ITEMS").put("items", found);
            case "EDIT_TRACKS_INFO":
                if (request.has("activeTrackIds")) {
                    activeTrackIds = request.getJSONArray("activeTrackIds");
                }
                if (request.has("textTrackStyle")) {
                    textTrackStyle = request.getJSONObject("textTrackStyle");
                }
                break;
            case "GET_STATUS":
            case "CUSTOM":
                break;
            default:
                throw new IllegalArgumentException("Unknown request " + type);
        }
        return reply.put("type", "MEDIA_STATUS").put("status", status());
    }

    private void startSession(JSONObject request, int itemId) {
        mediaSessionId = ++lastMediaSessionId;
        idleReason = 0;
        playItem(itemId, request.optLong("currentTime", -1));
        setPlayerState(request.optBoolean("autoplay", true) ? 2 : 3);
    }

    private void stopSession() {
        currentItemId = 0;
        items.clear();
        mediaSessionId = 0;
        idleReason = 2;
        setPlayerState(1);
    }

    /** Makes the item current, at the position or its start time. */
    private void playItem(int itemId, long at) {
        JSONObject item = items.get(indexOf(itemId));
        currentItemId = itemId;
        position = at >= 0 ? at : item.optLong("startTime");
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setPlayerState(int state) {
        position = currentTime();
        positionTime = SystemClock.elapsedRealtime();
        playerState = state;
    }

    private long currentTime() {
        return clamp(playerState == 2
                ? position + (long) ((SystemClock.elapsedRealtime() - positionTime) * rate) : position);
    }

    /** Keeps a time inside the current media: not below 0, nor past a known duration. */
    private long clamp(long time) {
        long duration = currentItemId == 0 ? 0
                : items.get(indexOf(currentItemId)).optJSONObject("media").optLong("duration");
        return duration > 0 ? Math.min(Math.max(time, 0), duration) : Math.max(time, 0);
    }

    /** Gives the request's items new ids and inserts them at the index. */
    private void addItems(JSONObject request, int index) throws JSONException {
        JSONArray added = request.getJSONArray("items");
        for (int i = 0; i < added.length(); i++) {
            JSONObject item = new JSONObject(added.getJSONObject(i).toString()).put("itemId", ++lastItemId);
            if (request.has("startTime")) {
                item.put("startTime", request.getLong("startTime"));
            }
            items.add(index + i, item);
        }
    }

    private void updateQueue(JSONObject request) throws JSONException {
        JSONArray updated = request.optJSONArray("items");
        for (int i = 0; updated != null && i < updated.length(); i++) {
            JSONObject item = updated.getJSONObject(i);
            items.set(indexOf(item.getInt("itemId")), item);
        }
        repeatMode = request.optInt("repeatMode", repeatMode);
        int target = request.optInt("currentItemId");
        if (request.has("jump")) {
            int index = indexOf(currentItemId) + request.getInt("jump");
            // With a repeat mode on, the queue wraps around.
            if (repeatMode != 0) {
                index = (index + items.size()) % items.size();
            }
            target = items.get(index).getInt("itemId");
        }
        if (target != 0) {
            playItem(target, request.optLong("currentTime", -1));
        }
    }

    /** The queue's items with the ids; an unknown id throws. */
    private List<JSONObject> itemsOf(JSONArray itemIds) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < itemIds.length(); i++) {
            found.add(items.get(indexOf(itemIds.getInt(i))));
        }
        return found;
    }

    private int indexOf(int itemId) {
        int index = indexOfOrNone(itemId);
        if (index < 0) {
            throw new IllegalArgumentException("No item " + itemId);
        }
        return index;
    }

    private int indexOfOrNone(int itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).optInt("itemId") == itemId) {
                return i;
            }
        }
        return -1;
    }

    /** The status list: one status while there is a media session, else none. */
    private JSONArray status() throws JSONException {
        JSONArray list = new JSONArray();
        if (mediaSessionId == 0) {
            return list;
        }
        JSONObject media = items.get(indexOf(currentItemId)).getJSONObject("media");
        JSONObject status = new JSONObject()
                .put("mediaSessionId", mediaSessionId)
                .put("media", media)
                .put("playerState", playerState)
                .put("idleReason", idleReason)
                .put("currentTime", currentTime())
                .put("playbackRate", rate)
                .put("volume", new JSONObject().put("level", volume).put("muted", muted))
                .putOpt("activeTrackIds", activeTrackIds)
                .putOpt("textTrackStyle", textTrackStyle)
                .put("currentItemId", currentItemId)
                .put("repeatMode", repeatMode)
                .put("items", new JSONArray(items))
                // Pause, seek, volume and mute.
                .put("supportedMediaCommands", 1 | 2 | 4 | 8);
        if (media.optInt("streamType") == 2) {
            status.put("liveSeekableRange", new JSONObject().put("start", 0).put("end", currentTime()));
        }
        return list.put(status);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
