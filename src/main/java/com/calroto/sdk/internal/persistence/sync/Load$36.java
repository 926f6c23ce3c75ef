package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;

import java.util.List;

/**
 * Remote keyed values for one database id. Load$14 loads them all, and Load$35 filters by owning
 * object.
 */
final class Load$36 implements Load.CursorQuery {
    final Long dbId;

    Load$36(Long dbId) {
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

    public final List<RemoteKeyedValueImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }
}
