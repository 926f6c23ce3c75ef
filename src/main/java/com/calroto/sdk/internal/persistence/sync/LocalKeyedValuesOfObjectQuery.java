/*
 * Loads the local keyed values that belong to one object and key type: openCursor passes the
 * object type, object id and key type to Load.Cursors.localKeyedValuesOfObject, and read forwards
 * the cursor to mapRows, which builds LocalKeyedValueImpl objects through toLocalKeyedValues.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;

import java.util.List;

final class LocalKeyedValuesOfObjectQuery implements Load.CursorQuery {
    final LocalKeyedValueImpl.KeyType keyType;
    final LocalKeyedValueImpl.ObjectType objectType;
    final Long objectId;

    /**
     * Parameters arrive as object type, object id, key type, the same order openCursor passes them
     * on, although the fields are declared with keyType first; keep these orders in step when
     * editing either.
     */
    LocalKeyedValuesOfObjectQuery(LocalKeyedValueImpl.ObjectType objectType, Long objectId, LocalKeyedValueImpl.KeyType keyType) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.keyType = keyType;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.localKeyedValuesOfObject(db, objectType, objectId, keyType);
    }

    public final List<LocalKeyedValueImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toLocalKeyedValues(cursor);
    }
}
