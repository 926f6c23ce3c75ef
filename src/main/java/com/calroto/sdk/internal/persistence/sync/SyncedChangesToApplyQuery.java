/*
 * Gives Load a query with no parameters: openCursor selects rows through syncedChangesToApply, and
 * read maps them to SyncedChange objects; mapRows ignores its database argument and reads only the
 * cursor.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.syncrecon.SyncedChange;

import java.util.List;

final class SyncedChangesToApplyQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.syncedChangesToApply(db);
    }

    public final List<SyncedChange> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toSyncedChanges(cursor);
    }
}
