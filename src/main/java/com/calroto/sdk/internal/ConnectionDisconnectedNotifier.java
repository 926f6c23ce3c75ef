/*
 * Runnable that tells every connection listener the client has disconnected, passing only the
 * client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerConnectionListener;

import java.util.Iterator;

class ConnectionDisconnectedNotifier implements Runnable {

    final LayerClientImpl client;

    ConnectionDisconnectedNotifier(LayerClientImpl client) {
        this.client = client;
    }

    public void run() {
        // The client's listener collection is read when run, not when constructed.
        Iterator<LayerConnectionListener> iterator = client.connectionListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onConnectionDisconnected(client);
        }
    }
}
