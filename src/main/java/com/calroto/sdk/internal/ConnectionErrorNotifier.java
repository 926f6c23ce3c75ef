/*
 * Runnable that delivers one connection failure, held as a LayerException, to every connection
 * listener on the client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerConnectionListener;

import java.util.Iterator;

class ConnectionErrorNotifier implements Runnable {

    final LayerClientImpl client;
    final LayerException exception;

    ConnectionErrorNotifier(LayerClientImpl client, LayerException exception) {
        this.client = client;
        this.exception = exception;
    }

    public void run() {
        Iterator<LayerConnectionListener> iterator = client.connectionListeners.iterator();
        while (iterator.hasNext()) {
            // Every listener gets the same exception instance, and a listener that throws stops
            // delivery to those after it.
            iterator.next().onConnectionError(client, exception);
        }
    }
}
