package com.calroto.sdk.internal.messaging.models;

/**
 * A user of a conversation, with the stream the conversation syncs through.
 */
public class ConversationParticipantImpl {
    private final Long databaseId;
    private final Long conversationDatabaseId;
    private final Long streamDatabaseId;
    private final String memberId;

    public ConversationParticipantImpl(Long databaseId, Long conversationDatabaseId, Long streamDatabaseId, String memberId) {
        this.databaseId = databaseId;
        this.conversationDatabaseId = conversationDatabaseId;
        this.streamDatabaseId = streamDatabaseId;
        this.memberId = memberId;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public Long getConversationDatabaseId() {
        return conversationDatabaseId;
    }

    public Long getStreamDatabaseId() {
        return streamDatabaseId;
    }

    public String getMemberId() {
        return memberId;
    }
}
