package com.calroto.transport.client;

/**
 * Receives incoming events, errors and completion notifications.
 */
public interface SyncListener {
    boolean shouldRetry(Throwable th);

    void onEvent(String conversationId, String messageId, EventRecord event);

    void onError(Exception e);

    void onFinished();
}
