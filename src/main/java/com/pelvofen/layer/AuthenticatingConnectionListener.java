/*
 * Reacts only to a LayerClient connecting. An already authenticated client makes the owning holder
 * signal readiness; otherwise authentication is started, and the result arrives through whatever
 * authentication listener the client has. Disconnects and connection errors are ignored.
 */
package com.pelvofen.layer;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerConnectionListener;

public final class AuthenticatingConnectionListener implements LayerConnectionListener {
    private final LayerClientHolder owner;

    public AuthenticatingConnectionListener(LayerClientHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnectionConnected(LayerClient client) {
        if (client.isAuthenticated())
            owner.notifyReady();
        else
            client.authenticate();
    }

    @Override
    public final void onConnectionDisconnected(LayerClient client) {
    }

    @Override
    public final void onConnectionError(LayerClient client, LayerException e) {
    }
}
