package com.calroto.sdk.internal;

/**
 * Whether the client is connected, and which user it is authenticated as.
 */
final class ConnectionState {
    volatile boolean connected;
    volatile String userId;

    void onConnected() {
        connected = true;
    }

    void onConnectionError() {
        connected = false;
    }

    boolean isAuthenticated() {
        return userId != null;
    }
}
