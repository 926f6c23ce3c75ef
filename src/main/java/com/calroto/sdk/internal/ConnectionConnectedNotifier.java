/*
 * Runnable that tells every connection listener the client has connected.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerConnectionListener;

import java.util.Iterator;

class ConnectionConnectedNotifier implements Runnable {

    final LayerClientImpl client;

    ConnectionConnectedNotifier(LayerClientImpl client) {
        this.client = client;
    }

    public void run() {
        // Listeners are called with the client alone, in the collection's iteration order.
        Iterator<LayerConnectionListener> iterator = client.connectionListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onConnectionConnected(client);
        }
    }
}
