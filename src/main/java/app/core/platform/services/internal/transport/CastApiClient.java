package app.core.platform.services.internal.transport;

import com.google.android.gms.common.api.Status;

import java.io.IOException;

import app.core.platform.services.cast.messaging.MessageReceivedCallback;
import app.core.platform.services.common.api.PendingResult;

/**
 * The connection to a receiver: sends namespace messages and hands its replies to the registered
 * callback.
 */
public interface CastApiClient {

    /**
     * Sends {@code message}; the result tells whether it was sent.
     */
    PendingResult<Status> sendMessage(String namespace, String message);

    /**
     * A failed registration is reported as IOException rather than through a result.
     */
    void setMessageReceivedCallbacks(String namespace, MessageReceivedCallback callback) throws IOException;

    /**
     * Removal failures are also thrown as IOException.
     */
    void removeMessageReceivedCallbacks(String namespace) throws IOException;
}
