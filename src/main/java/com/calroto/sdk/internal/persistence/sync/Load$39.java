package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;

/**
 * Loads stream records through streamsByKey for one row id. It differs from Load$40 only in which
 * Cursors query it calls.
 */
final class Load$39 implements Load.CursorQuery {

    final Long rowId;

    Load$39(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.streamsById(database, rowId);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    /**
     * Maps every cursor row to a StreamRecord; the source database is not used.
     */
    public final List<StreamRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
