/*
 * Loads every event record with no filter: openCursor takes its cursor from Load.Cursors.events,
 * and read hands that cursor to mapRows, which builds EventRecord objects through
 * Load.CursorToModel.toEventRecords without using the database argument.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.EventRecord;

import java.util.List;

final class AllEventsQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.events(db);
    }

    public final List<EventRecord> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toEventRecords(cursor);
    }
}
