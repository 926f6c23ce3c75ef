/*
 * Runnable that reports a completed authentication to every authentication listener, in the
 * collection's iteration order, using the user ID captured at construction.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

import java.util.Iterator;

class AuthenticatedNotifier implements Runnable {

    final LayerClientImpl client;
    /**
     * Passed unchanged to each listener; no null check is made.
     */
    final String userId;

    AuthenticatedNotifier(LayerClientImpl client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    public void run() {
        Iterator<LayerAuthenticationListener> iterator = client.authenticationListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onAuthenticated(client, userId);
        }
    }
}
