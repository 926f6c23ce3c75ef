package com.calroto.sdk.messaging;

import com.calroto.sdk.query.Queryable;

import java.util.Date;
import java.util.List;

/**
 * A message of a conversation: its parts, its sender and, once the server holds it, its position.
 */
public interface Message extends Queryable {

    enum Property {
        CONVERSATION
    }

    /** Null until the message is sent. */
    Conversation getConversation();

    List<MessagePart> getMessageParts();

    String getSender();

    Date getSentAt();

    boolean isSent();

    MessageOptions getOptions();
}
