/*
 * Loads the event records that match both a row id and an int type: openCursor passes both values
 * to Load.Cursors.eventsByIdAndType, and read forwards the cursor to toModels, which builds
 * EventRecord objects through toEventRecords without using the database argument.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.EventRecord;

import java.util.List;

final class EventsByStreamIdAndTypeQuery implements Load.CursorQuery {

    final Long rowId;
    /**
     * Passed to eventsByIdAndType together with rowId, so a change to either value changes which
     * rows the cursor holds.
     */
    final int type;

    EventsByStreamIdAndTypeQuery(Long rowId, int type) {
        this.rowId = rowId;
        this.type = type;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.eventsByIdAndType(database, this.rowId, this.type);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    public final List<EventRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toEventRecords(cursor);
    }
}
