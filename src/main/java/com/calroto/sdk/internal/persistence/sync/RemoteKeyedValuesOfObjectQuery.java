/*
 * Loads the remote keyed values that belong to one object and key type: openCursor passes the
 * object type, object id and key type to Load.Cursors.remoteKeyedValuesOfObject, and read forwards
 * the cursor to mapRows, which builds RemoteKeyedValueImpl objects.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;

import java.util.List;

final class RemoteKeyedValuesOfObjectQuery implements Load.CursorQuery {
    final RemoteKeyedValueImpl.KeyType keyType;
    final RemoteKeyedValueImpl.ObjectType objectType;
    final Long objectId;

    /**
     * Parameters come in as object type, object id, key type, matching the order openCursor uses,
     * while the fields list keyType first; the enums are the RemoteKeyedValueImpl ones, not the
     * local keyed value types.
     */
    RemoteKeyedValuesOfObjectQuery(RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType) {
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
        return Load.Cursors.remoteKeyedValuesOfObject(db, objectType, objectId, keyType);
    }

    public final List<RemoteKeyedValueImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }
}
