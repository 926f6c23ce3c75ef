/*
 * Loads the conversations that match one UUID: openCursor asks Load.Cursors.conversationsByUuid
 * for a cursor filtered by that UUID, and read passes it to mapRows, which builds ConversationImpl
 * objects through the toConversations mapping shared with the id and Uri lookups.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;

import java.util.List;
import java.util.UUID;

final class ConversationsByUuidQuery implements Load.CursorQuery {
    /**
     * Fixed at construction; every openCursor call filters by this same UUID.
     */
    final UUID uuid;

    ConversationsByUuidQuery(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.conversationsByUuid(db, uuid);
    }

    public final List<ConversationImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }
}
