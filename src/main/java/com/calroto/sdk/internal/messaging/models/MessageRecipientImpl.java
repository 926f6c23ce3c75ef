package com.calroto.sdk.internal.messaging.models;

/**
 * How far a message has come for one of its recipients.
 */
public class MessageRecipientImpl {
    public enum Status {
        SENT,
        DELIVERED,
        READ
    }

    private final Long databaseId;
    private final Long messageDatabaseId;
    private final String userId;
    private final Status status;

    public MessageRecipientImpl(Long databaseId, Long messageDatabaseId, String userId, Status status) {
        this.databaseId = databaseId;
        this.messageDatabaseId = messageDatabaseId;
        this.userId = userId;
        this.status = status;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public Long getMessageDatabaseId() {
        return messageDatabaseId;
    }

    public String getUserId() {
        return userId;
    }

    public Status getStatus() {
        return status;
    }
}
