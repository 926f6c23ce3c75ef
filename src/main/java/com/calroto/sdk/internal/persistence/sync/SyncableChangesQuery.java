/*
 * Gives Load a query with no parameters: openCursor selects rows through syncableChanges, and read
 * maps them to a list of SyncableChange objects, returned typed only as Object.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.syncrecon.SyncableChange;

import java.util.List;

final class SyncableChangesQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.syncableChanges(db);
    }

    public final List<SyncableChange> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toSyncableChanges(cursor);
    }
}
