package com.calroto.sdk.internal.syncrecon;

/**
 * A local change waiting to go to the server: a stream to create, an event to post or metadata to
 * set. The object id is the stream's or event's database id.
 */
public class SyncableChange {
    public enum Type {
        CREATE_STREAM,
        POST_EVENT,
        SET_METADATA
    }

    private final Long databaseId;
    private final Type type;
    private final Long objectId;

    public SyncableChange(Long databaseId, Type type, Long objectId) {
        this.databaseId = databaseId;
        this.type = type;
        this.objectId = objectId;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public Type getType() {
        return type;
    }

    public Long getObjectId() {
        return objectId;
    }
}
