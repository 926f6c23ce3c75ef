/*
 * Loads the event records that match both a UUID and an int type: openCursor passes both values to
 * Load.Cursors.eventsByUuidAndType, and read forwards the cursor to toModels, which builds
 * EventRecord objects through toEventRecords, the mapping the row-id variant also uses.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.EventRecord;

import java.util.List;
import java.util.UUID;

final class EventsByStreamUuidAndTypeQuery implements Load.CursorQuery {

    final UUID uuid;
    /**
     * Sent with uuid in the argument order eventsByUuidAndType expects; both are fixed at
     * construction.
     */
    final int type;

    EventsByStreamUuidAndTypeQuery(UUID uuid, int type) {
        this.uuid = uuid;
        this.type = type;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.eventsByUuidAndType(database, this.uuid, this.type);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    public final List<EventRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toEventRecords(cursor);
    }
}
