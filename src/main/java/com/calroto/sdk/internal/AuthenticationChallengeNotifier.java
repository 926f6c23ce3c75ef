/*
 * Runnable that forwards an authentication challenge for the captured user ID to every
 * authentication listener held by the client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

import java.util.Iterator;

class AuthenticationChallengeNotifier implements Runnable {

    final LayerClientImpl client;
    final String userId;

    AuthenticationChallengeNotifier(LayerClientImpl client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    public void run() {
        // The client's collection is read when run, not when constructed, so listeners added
        // between construction and run are included.
        Iterator<LayerAuthenticationListener> iterator = client.authenticationListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onAuthenticationChallenge(client, userId);
        }
    }
}
