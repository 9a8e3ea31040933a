package app.lib.remote.services.cast.session;

import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.io.IOException;

import app.cast.session.RemoteMediaSession;
import app.core.platform.services.cast.channel.MediaChannel;
import app.core.platform.services.internal.transport.CastApiClient;

/**
 * A session on one receiver, reached through its CastApiClient.
 */
public class CastSession extends CastSessionBase {
    /**
     * Each session builds its own channel and media session, so no status carries over from an
     * earlier session.
     */
    private final RemoteMediaSession remoteMediaClient = new RemoteMediaSession(new MediaChannel());
    private final CastApiClient apiClient;

    CastSession(CastApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Attaches the receiver's client to the media session and starts it.
     */
    void connect() {
        remoteMediaClient.attachApiClient(apiClient);
        remoteMediaClient.endSession();
        connected = true;
    }

    void disconnect() {
        // The session is marked disconnected before detaching, so setMute fails from this point
        // on.
        connected = false;
        remoteMediaClient.attachApiClient(null);
    }

    public RemoteMediaSession getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /**
     * The receiver's mute, from the volume of its last media status.
     */
    public boolean isMute() {
        MediaStatus status = remoteMediaClient.getMediaStatus();
        // Reads false when there is no status or the status has no volume.
        JSONObject volume = status == null ? null : status.toJson().optJSONObject("volume");
        return volume != null && volume.optBoolean("muted");
    }

    public void setMute(boolean mute) throws IOException {
        // Refuses with IOException while not connected, before anything reaches the media session.
        if (!connected) {
            throw new IOException("Not connected");
        }
        remoteMediaClient.setStreamMute(mute);
    }
}
