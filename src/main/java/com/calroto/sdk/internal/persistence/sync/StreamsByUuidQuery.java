package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.client.StreamRecord;

import java.util.List;
import java.util.UUID;

/**
 * Loads the stream records that match one UUID through streamsByUuid. The database passed to read
 * is not used; only the cursor rows are mapped.
 */
final class StreamsByUuidQuery implements Load.CursorQuery {

    final UUID uuid;

    StreamsByUuidQuery(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.streamsByUuid(database, this.uuid);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toModels(database, cursor);
    }

    /**
     * Maps every cursor row to a StreamRecord, in the order the cursor returns them.
     */
    public final List<StreamRecord> toModels(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toStreamRecords(cursor);
    }
}
