package com.calroto.sdk.internal.utils;

import com.calroto.sdk.exceptions.LayerException;

/**
 * Tracks whether the client is connected and tells the callback of each change. Connecting is
 * left to the Connector; a lost connection is reported with onConnectionLost.
 */
public final class ConnectionManager {

    public interface Callback {
        boolean isNetworkConnected();

        /** wasConnected is true when a connection was had before, so work is to be resumed. */
        void onConnected(boolean wasConnected);

        void onDisconnected(boolean flag);

        void onConnectionError(LayerException exception);
    }

    public interface Connector {
        /** Opens the connection; throws when the server can't be reached. */
        void open() throws Exception;

        void close();
    }

    private final Callback callback;
    private final Connector connector;
    private boolean connected;
    private boolean wasConnected;

    public ConnectionManager(Callback callback, Connector connector) {
        this.callback = callback;
        this.connector = connector;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Connects unless connected; without a network or a server, the callback hears of the error. */
    public synchronized void connect() {
        if (connected) {
            return;
        }
        if (!callback.isNetworkConnected()) {
            callback.onConnectionError(new LayerException(LayerException.Type.CONNECTION_ERROR, "No network"));
            return;
        }
        try {
            connector.open();
        } catch (Exception e) {
            callback.onConnectionError(new LayerException(LayerException.Type.CONNECTION_ERROR, e.getMessage(), e));
            return;
        }
        connected = true;
        callback.onConnected(wasConnected);
        wasConnected = true;
    }

    public synchronized void disconnect() {
        if (connected) {
            connector.close();
            onConnectionLost();
        }
    }

    public synchronized void onConnectionLost() {
        if (connected) {
            connected = false;
            callback.onDisconnected(false);
        }
    }
}
