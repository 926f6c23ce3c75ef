/*
 * Loads the messages of one conversation: openCursor passes the conversation's database id to
 * Load.Cursors.messagesOfConversation, and read forwards the cursor to mapRows, which builds
 * MessageImpl objects through toMessages.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;

import java.util.List;

final class MessagesOfConversationQuery implements Load.CursorQuery {
    final ConversationImpl conversation;

    MessagesOfConversationQuery(ConversationImpl conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        // The id is taken from the conversation when the cursor is opened, not when this query is
        // built, so it reflects the conversation's database id at that time.
        return Load.Cursors.messagesOfConversation(db, conversation.getDatabaseId());
    }

    public final List<MessageImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }
}
