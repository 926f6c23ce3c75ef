package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.utils.ConnectionManager;
import com.calroto.sdk.services.LayerReceiver;

class ConnectionManagerCallback implements ConnectionManager.Callback {

    final LayerClientImpl client;

    ConnectionManagerCallback(LayerClientImpl layerClientImpl) {
        client = layerClientImpl;
    }

    @Override
    public boolean isNetworkConnected() {
        return LayerReceiver.isNetworkConnected(client.context);
    }

    @Override
    public void onConnected(boolean flag) {
        // Connection state is updated before the authentication check, and listeners are notified
        // even when not authenticated or when there is no session.
        client.connectionState.onConnected();
        if (client.connectionState.isAuthenticated()) {
            LayerSession layerSession = client.getSession();
            if (layerSession != null) {
                layerSession.getSyncController().resume();
                client.resumeSession();
                // Only when flag is true are the session refreshed, pending work resumed and the
                // sync queue processed.
                if (flag) {
                    client.refreshSession();
                    client.resumePending(client.pendingWork, client.pendingOptions);
                    layerSession.getSyncQueue().process();
                }
            }
        }

        client.notifyConnectionConnected();
    }

    @Override
    public void onDisconnected(boolean flag) {
        // Sync is paused only if a session exists. The flag argument is ignored.
        LayerSession layerSession = client.getSession();
        if (layerSession != null) {
            layerSession.getSyncController().pause();
        }
        client.notifyConnectionDisconnected();
    }

    @Override
    public void onConnectionError(LayerException layerexception) {
        // Listeners still receive the error when connectionState is null.
        if (client.connectionState != null) {
            client.connectionState.onConnectionError();
        }
        client.notifyConnectionError(layerexception);
    }
}
