/*
 * Names why a request failed; fromStatusCode derives a reason from an HTTP status, so 302 or 600
 * give UNKNOWN.
 */
package com.calroto.transport.client;

public enum ErrorReason {
    SSL_PINNING_ERROR,
    CONNECTION_ERROR,
    UNAUTHORIZED,
    CLIENT_ERROR,
    SERVER_ERROR,
    UNKNOWN;

    /** 401 and 403 give UNAUTHORIZED, other 4xx CLIENT_ERROR, 5xx SERVER_ERROR, the rest UNKNOWN. */
    public static ErrorReason fromStatusCode(int statusCode) {
        // Checked first because 401 and 403 also fall in the 4xx range tested next.
        if (statusCode == 401 || statusCode == 403) {
            return UNAUTHORIZED;
        } else if (statusCode >= 400 && statusCode < 500) {
            return CLIENT_ERROR;
        } else if (statusCode >= 500 && statusCode < 600) {
            return SERVER_ERROR;
        }
        return UNKNOWN;
    }
}
