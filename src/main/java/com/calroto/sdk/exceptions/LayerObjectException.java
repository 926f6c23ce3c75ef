package com.calroto.sdk.exceptions;

/**
 * An error that concerns one object (a conversation or a message), e.g. a change the server refused.
 */
public class LayerObjectException extends LayerException {

    private final Object object;

    public LayerObjectException(Type type, Object object, String message, Throwable cause) {
        super(type, message, cause);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
