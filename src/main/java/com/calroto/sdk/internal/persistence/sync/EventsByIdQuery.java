package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.EventRecord;

import java.util.List;

/**
 * Loads event records for one row id through eventsById. The database passed to read is not used.
 */
final class EventsByIdQuery implements Load.CursorQuery {

    final Long rowId;

    EventsByIdQuery(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.eventsById(database, this.rowId);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    /**
     * Maps every cursor row to an EventRecord, in the order the cursor returns them.
     */
    public final List<EventRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toEventRecords(cursor);
    }
}
