package com.calroto.sdk.internal.messaging.models;

/**
 * A value this client set, not yet taken by the server, e.g. conversation metadata.
 */
public class LocalKeyedValueImpl {
    public enum ObjectType {
        CONVERSATION
    }

    public enum KeyType {
        METADATA
    }

    private final String key;
    private final String value;

    public LocalKeyedValueImpl(String key, String value) {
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
