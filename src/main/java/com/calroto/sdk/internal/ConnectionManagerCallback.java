/*
 * Turns ConnectionManager events into client state changes and listener notifications, and reads
 * network status from LayerReceiver using the client's context. On connect, the connection state
 * is updated first; an authenticated client with a session then resumes sync and the session.
 * Listeners are notified last in every case. A disconnect pauses the session's sync controller
 * before notifying. An error updates the connection state, when one exists, before notifying.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.utils.ConnectionManager;
import com.calroto.sdk.services.LayerReceiver;

class ConnectionManagerCallback implements ConnectionManager.Callback {

    final LayerClientImpl client;

    ConnectionManagerCallback(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public boolean isNetworkConnected() {
        return LayerReceiver.isNetworkConnected(client.context);
    }

    @Override
    public void onConnected(boolean wasConnected) {
        client.connectionState.onConnected();
        // Without authentication no session work happens, but listeners are still notified below.
        if (client.connectionState.isAuthenticated()) {
            LayerSession session = client.getSession();
            if (session != null) {
                session.getSyncController().resume();
                client.resumeSession();
                // Only when wasConnected is true are the session refreshed, pending work resumed and
                // the sync queue processed.
                if (wasConnected) {
                    client.refreshSession();
                    client.resumePending(client.pendingWork, client.pendingOptions);
                    session.getSyncQueue().process();
                }
            }
        }

        client.notifyConnectionConnected();
    }

    @Override
    public void onDisconnected(boolean flag) {
        LayerSession session = client.getSession();
        if (session != null) {
            session.getSyncController().pause();
        }
        client.notifyConnectionDisconnected();
    }

    @Override
    public void onConnectionError(LayerException exception) {
        // Because of this null guard, the error still reaches listeners even when no connection
        // state exists.
        if (client.connectionState != null) {
            client.connectionState.onConnectionError();
        }
        client.notifyConnectionError(exception);
    }
}
