/*
 * Holds one conversation member's id, fixed at construction, and offers nothing beyond reading it
 * back.
 */
package com.calroto.sdk.internal.messaging.models;

/**
 * A user of a conversation.
 */
public class ConversationParticipantImpl {
    private final String memberId;

    public ConversationParticipantImpl(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }
}
