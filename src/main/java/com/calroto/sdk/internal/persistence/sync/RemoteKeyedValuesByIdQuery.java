/*
 * Stores one database id and passes it unchanged to remoteKeyedValuesById whenever a cursor is
 * opened. read maps a cursor's rows through toRemoteKeyedValues into a list of
 * RemoteKeyedValueImpl, returned as Object so callers must cast it.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;

import java.util.List;

/**
 * Remote keyed values for one database id. AllRemoteKeyedValuesQuery loads them all, and
 * RemoteKeyedValuesOfObjectQuery filters by owning object.
 */
final class RemoteKeyedValuesByIdQuery implements Load.CursorQuery {
    final Long dbId;

    RemoteKeyedValuesByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.remoteKeyedValuesById(db, dbId);
    }

    /**
     * Only the cursor is read here; the db argument goes unused.
     */
    public final List<RemoteKeyedValueImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }
}
