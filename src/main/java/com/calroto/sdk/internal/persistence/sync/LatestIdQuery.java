/*
 * Reads one Long through Load.Cursors.latestId and Load.CursorToModel.toLong; unlike the list
 * queries here, read returns a single boxed value rather than a List.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class LatestIdQuery implements Load.CursorQuery {
    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapId(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.latestId(db);
    }

    public final Long mapId(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toLong(cursor);
    }
}
