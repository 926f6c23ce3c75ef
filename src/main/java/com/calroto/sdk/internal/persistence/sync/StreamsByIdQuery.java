/*
 * openCursor filters by a single row id, and read hands the cursor to toModels, which builds
 * StreamRecord objects through toStreamRecords without using the database argument.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;

/**
 * Loads stream records through streamsById for one row id, as StreamsByRowIdQuery does.
 */
final class StreamsByIdQuery implements Load.CursorQuery {

    /**
     * Fixed at construction and passed to streamsById each time openCursor runs; the result is
     * still a List.
     */
    final Long rowId;

    StreamsByIdQuery(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.streamsById(database, this.rowId);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    public final List<StreamRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
