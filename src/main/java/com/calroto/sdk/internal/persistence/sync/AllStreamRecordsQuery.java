package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;

/**
 * Takes no parameters and loads every stream through allStreams. The database passed to read is
 * not used.
 */
final class AllStreamRecordsQuery implements Load.CursorQuery {

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.allStreams(database);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    public final List<StreamRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
