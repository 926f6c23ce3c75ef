/*
 * Loads the message parts whose transfer status is in a given set: openCursor hands the status
 * array to Load.Cursors.messagePartsWithStatus, and read passes the cursor to mapRows, which
 * builds MessagePartImpl objects through toMessageParts.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.messaging.MessagePart;

import java.util.List;

final class MessagePartsWithStatusQuery implements Load.CursorQuery {
    /**
     * Stored by reference, not copied; changing the array after construction changes the statuses
     * the next openCursor call filters by.
     */
    final MessagePart.TransferStatus[] statuses;

    MessagePartsWithStatusQuery(MessagePart.TransferStatus[] statuses) {
        this.statuses = statuses;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.messagePartsWithStatus(db, statuses);
    }

    public final List<MessagePartImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessageParts(cursor);
    }
}
