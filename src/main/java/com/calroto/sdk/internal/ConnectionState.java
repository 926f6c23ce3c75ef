package com.calroto.sdk.internal;

/**
 * Which user the client is authenticated as, and how many connection attempts in a row failed.
 */
final class ConnectionState {
    volatile String userId;
    private volatile int failures;

    void onConnected() {
        failures = 0;
    }

    void onConnectionError() {
        failures++;
    }

    boolean isAuthenticated() {
        return userId != null;
    }

    /** How long to wait before connecting again: 5 seconds, doubled for each failure, at most a minute. */
    long reconnectDelayMillis() {
        return Math.min(60000L, 5000L << Math.min(failures, 4));
    }
}
