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

    private final Long databaseId;
    private final ObjectType objectType;
    private final Long objectId;
    private final KeyType keyType;
    private final String key;
    private final String value;

    public LocalKeyedValueImpl(Long databaseId, ObjectType objectType, Long objectId, KeyType keyType, String key, String value) {
        this.databaseId = databaseId;
        this.objectType = objectType;
        this.objectId = objectId;
        this.keyType = keyType;
        this.key = key;
        this.value = value;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public Long getObjectId() {
        return objectId;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
