/*
 * A callback for one message from a cast device on a namespace.
 */
package app.core.platform.services.cast.messaging;

import com.google.android.gms.cast.CastDevice;

public interface MessageReceivedCallback {
    void onMessageReceived(CastDevice castDevice, String namespace, String message);
}
