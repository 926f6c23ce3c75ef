/*
 * Runnable that reports one typing indicator change, for a given user in a given conversation, to
 * every typing indicator listener on the client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;

import java.util.Iterator;

class TypingIndicatorNotifier implements Runnable {

    final LayerClientImpl client;
    final LayerTypingIndicatorListener.TypingIndicator indicator;
    final Conversation conversation;
    final String userId;

    /**
     * Arguments arrive as conversation, user ID and indicator, and the listener receives them in
     * that same order after the client, whatever the field declaration order.
     */
    TypingIndicatorNotifier(LayerClientImpl client, Conversation conversation, String userId, LayerTypingIndicatorListener.TypingIndicator indicator) {
        this.client = client;
        this.conversation = conversation;
        this.userId = userId;
        this.indicator = indicator;
    }

    public void run() {
        Iterator<LayerTypingIndicatorListener> iterator = client.typingIndicatorListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onTypingIndicator(client, conversation, userId, indicator);
        }
    }
}
