/*
 * Loads every synced change with no filter: openCursor opens the cursor through
 * Load.Cursors.syncedChanges, and read forwards it to mapRows, which turns the rows into
 * SyncedChange objects through Load.CursorToModel; the database argument is not used there.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.syncrecon.SyncedChange;

import java.util.List;

final class AllSyncedChangesQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.syncedChanges(db);
    }

    public final List<SyncedChange> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toSyncedChanges(cursor);
    }
}
