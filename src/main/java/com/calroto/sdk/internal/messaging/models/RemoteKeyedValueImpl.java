/*
 * Holds one key and its string value as the server last sent them; the ordinals of the two enums
 * fill the object_type and key_type columns where such values are stored.
 */
package com.calroto.sdk.internal.messaging.models;

/**
 * A value as the server holds it, e.g. conversation metadata.
 */
public class RemoteKeyedValueImpl {
    public enum ObjectType {
        CONVERSATION
    }

    public enum KeyType {
        METADATA
    }

    private final String key;
    private final String value;

    public RemoteKeyedValueImpl(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
