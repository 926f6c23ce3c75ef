/*
 * Loads the conversations that match one database id: openCursor asks
 * Load.Cursors.conversationsById for a cursor filtered by dbId, and read passes it to mapRows,
 * which builds ConversationImpl objects through Load.CursorToModel.toConversations.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;

import java.util.List;

final class ConversationsByIdQuery implements Load.CursorQuery {
    /**
     * Set once in the constructor and passed unchanged to conversationsById on each openCursor
     * call; the result is a List even for one id.
     */
    final Long dbId;

    ConversationsByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.conversationsById(db, dbId);
    }

    public final List<ConversationImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }
}
