/*
 * Loads the message parts of one message: openCursor passes the message's database id to
 * Load.Cursors.messagePartsOfMessage, and read forwards the cursor to mapRows, which builds
 * MessagePartImpl objects through toMessageParts.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

import java.util.List;

final class MessagePartsOfMessageQuery implements Load.CursorQuery {
    final MessageImpl message;

    MessagePartsOfMessageQuery(MessageImpl message) {
        this.message = message;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        // The id is read from the message on each openCursor call rather than at construction, so
        // the query filters by whatever database id the message holds at that moment.
        return Load.Cursors.messagePartsOfMessage(db, message.getDatabaseId());
    }

    public final List<MessagePartImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessageParts(cursor);
    }
}
