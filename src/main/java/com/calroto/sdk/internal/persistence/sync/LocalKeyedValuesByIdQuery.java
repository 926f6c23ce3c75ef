/*
 * Loads local keyed values for one database id: openCursor asks Load.Cursors.localKeyedValuesById
 * for a cursor filtered by dbId, and read passes it to mapRows, which builds LocalKeyedValueImpl
 * objects through toLocalKeyedValues.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;

import java.util.List;

final class LocalKeyedValuesByIdQuery implements Load.CursorQuery {
    /**
     * Captured once and reused by every openCursor call on this instance.
     */
    final Long dbId;

    LocalKeyedValuesByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.localKeyedValuesById(db, dbId);
    }

    public final List<LocalKeyedValueImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toLocalKeyedValues(cursor);
    }
}
