package com.calroto.transport.client;

/**
 * A failed request: how the caller may retry, why it failed and, for an error that the server
 * answered, its details.
 */
public class SyncException extends Exception {
    private final ErrorRetryPolicy type;
    private final ErrorReason reason;
    private final ErrorDetails errorDetails;

    public SyncException(ErrorRetryPolicy type, ErrorReason reason, String message) {
        this(type, reason, message, null, null);
    }

    public SyncException(ErrorRetryPolicy type, ErrorReason reason, String message, Throwable cause) {
        this(type, reason, message, cause, null);
    }

    public SyncException(ErrorRetryPolicy type, ErrorReason reason, ErrorDetails errorDetails) {
        this(type, reason, errorDetails.getCode() + ": " + errorDetails.getMessage(), null, errorDetails);
    }

    private SyncException(ErrorRetryPolicy type, ErrorReason reason, String message, Throwable cause,
                          ErrorDetails errorDetails) {
        super(message, cause);
        this.type = type;
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public ErrorRetryPolicy getType() {
        return type;
    }

    public ErrorReason getReason() {
        return reason;
    }

    /** The server's error, or null when the request failed without one. */
    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }
}
