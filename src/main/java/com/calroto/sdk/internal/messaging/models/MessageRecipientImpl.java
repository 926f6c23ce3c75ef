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

    final String userId;
    final Status status;

    public MessageRecipientImpl(String userId, Status status) {
        this.userId = userId;
        this.status = status;
    }
}
