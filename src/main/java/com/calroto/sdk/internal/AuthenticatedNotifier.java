package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

import java.util.Iterator;

class AuthenticatedNotifier implements Runnable {

    final LayerClientImpl client;
    final String userId;

    AuthenticatedNotifier(LayerClientImpl layerClientImpl, String s) {
        client = layerClientImpl;
        userId = s;
    }

    public void run() {
        Iterator iterator = client.authenticationListeners.iterator();
        while (iterator.hasNext()) {
            ((LayerAuthenticationListener) iterator.next()).onAuthenticated(client, userId);
        }
    }
}
