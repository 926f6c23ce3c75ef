/*
 * Hears which user, in which conversation, started, paused or finished typing, with the client it
 * came through.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

public interface LayerTypingIndicatorListener {

    enum TypingIndicator {
        STARTED,
        PAUSED,
        FINISHED
    }

    void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator);
}
