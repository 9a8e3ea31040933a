package app.core.platform.services.cast.channel;

import com.google.android.gms.cast.MediaError;

import org.json.JSONObject;

/**
 * Completes one request with the receiver's reply; {@code reply} is null when none came.
 */
public interface RequestCallback {
    /**
     * statusCode is 0 on success. MediaChannel uses 2100 for error replies and 2103 on reset.
     */
    void onRequestComplete(int statusCode, JSONObject reply, MediaError error);
}
