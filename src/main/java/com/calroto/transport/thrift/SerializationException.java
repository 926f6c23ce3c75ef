package com.calroto.transport.thrift;

/** A struct that could not be written or read. */
public class SerializationException extends Exception {
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
