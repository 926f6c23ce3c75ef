package com.calroto.sdk.internal.syncrecon;

/**
 * A change that went through the server: one still to send on, or one still to apply locally.
 */
public class SyncedChange {
    private final Long databaseId;
    private final SyncableChange.Type type;
    private final Long objectId;
    private final boolean toSend;
    private final boolean toApply;

    public SyncedChange(Long databaseId, SyncableChange.Type type, Long objectId, boolean toSend, boolean toApply) {
        this.databaseId = databaseId;
        this.type = type;
        this.objectId = objectId;
        this.toSend = toSend;
        this.toApply = toApply;
    }
}
