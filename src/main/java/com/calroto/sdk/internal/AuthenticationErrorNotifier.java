/*
 * Runnable that delivers one authentication failure, held as a LayerException, to every
 * authentication listener registered on the client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

import java.util.Iterator;

class AuthenticationErrorNotifier implements Runnable {

    final LayerClientImpl client;
    final LayerException exception;

    AuthenticationErrorNotifier(LayerClientImpl client, LayerException exception) {
        this.client = client;
        this.exception = exception;
    }

    public void run() {
        // Each listener receives the same exception instance along with the client.
        Iterator<LayerAuthenticationListener> iterator = client.authenticationListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onAuthenticationError(client, exception);
        }
    }
}
