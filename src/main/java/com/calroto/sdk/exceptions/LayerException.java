package com.calroto.sdk.exceptions;

/**
 * An error of the SDK. Unchecked, so it may pass through callbacks that declare nothing.
 */
public class LayerException extends RuntimeException {

    public enum Type {
        UNKNOWN,
        UNAUTHORIZED,
        NOT_AUTHENTICATED,
        CONNECTION_ERROR,
        CONTENT_NOT_FOUND,
        UNDEFINED_SYNC_FAILURE
    }

    private final Type type;

    public LayerException(Type type) {
        this(type, null, null);
    }

    public LayerException(Type type, String message) {
        this(type, message, null);
    }

    public LayerException(Type type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
