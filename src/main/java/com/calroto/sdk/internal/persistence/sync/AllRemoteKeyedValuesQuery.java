package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;

import java.util.List;

/**
 * Loads every remote keyed value with no filter. RemoteKeyedValuesOfObjectQuery and
 * RemoteKeyedValuesByIdQuery narrow the same mapping by owning object or by id.
 */
final class AllRemoteKeyedValuesQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.allRemoteKeyedValues(db);
    }

    public final List<RemoteKeyedValueImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }
}
