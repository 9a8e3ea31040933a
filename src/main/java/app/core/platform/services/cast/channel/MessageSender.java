package app.core.platform.services.cast.channel;

/**
 * Sends a channel's messages and issues their request ids.
 */
public interface MessageSender {

    /**
     * MediaChannel passes the request id as generation and null as senderId.
     */
    void sendMessage(String namespace, String message, long generation, String senderId);

    long nextRequestId();
}
