/*
 * Gives Load a query with no parameters: openCursor selects rows through unsyncedStreams, and read
 * maps them with the same toStreamRecords mapper the stream lookups use; mapRows ignores its
 * database argument.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;

final class UnsyncedStreamsQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.unsyncedStreams(db);
    }

    public final List<StreamRecord> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
