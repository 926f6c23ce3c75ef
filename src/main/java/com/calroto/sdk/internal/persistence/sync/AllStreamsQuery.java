/*
 * Loads every stream record with no filter: openCursor asks Load.Cursors.allStreams for a cursor,
 * and read passes it to mapRows, which builds StreamRecord objects through
 * Load.CursorToModel.toStreamRecords; the database argument plays no part in the mapping.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;

final class AllStreamsQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.allStreams(db);
    }

    public final List<StreamRecord> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
