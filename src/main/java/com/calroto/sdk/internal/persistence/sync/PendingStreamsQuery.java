/*
 * Loads stream records through Load.Cursors.pendingStreams with no parameters: read passes that
 * cursor to mapRows, which builds StreamRecord objects through toStreamRecords, the same mapping
 * the all-streams query uses.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;

final class PendingStreamsQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.pendingStreams(db);
    }

    public final List<StreamRecord> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
