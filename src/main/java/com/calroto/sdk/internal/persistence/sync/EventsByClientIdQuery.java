package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.EventRecord;

import java.util.List;
import java.util.UUID;

/**
 * Loads the event records that match one UUID through eventsByUuid. The database passed to read
 * is not used.
 */
final class EventsByClientIdQuery implements Load.CursorQuery {

    final UUID uuid;

    EventsByClientIdQuery(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.eventsByUuid(database, this.uuid);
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
