/*
 * Runnable that tells every authentication listener the client has been deauthenticated, passing
 * only the client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

import java.util.Iterator;

class DeauthenticatedNotifier implements Runnable {

    final LayerClientImpl client;

    DeauthenticatedNotifier(LayerClientImpl client) {
        this.client = client;
    }

    public void run() {
        // Shares the listener collection with the authenticated, challenge and error notifiers.
        Iterator<LayerAuthenticationListener> iterator = client.authenticationListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDeauthenticated(client);
        }
    }
}
