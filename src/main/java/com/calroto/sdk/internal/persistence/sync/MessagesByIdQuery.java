/*
 * Loads the messages that match one database id: openCursor asks Load.Cursors.messagesById for a
 * cursor filtered by dbId, and read passes it to mapRows, which builds MessageImpl objects through
 * toMessages.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.MessageImpl;

import java.util.List;

final class MessagesByIdQuery implements Load.CursorQuery {
    /**
     * Fixed at construction; the lookup still returns a List, not a single message.
     */
    final Long dbId;

    MessagesByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.messagesById(db, dbId);
    }

    public final List<MessageImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }
}
