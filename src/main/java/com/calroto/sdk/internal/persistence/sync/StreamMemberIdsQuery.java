/*
 * Loads a list of strings for one row id: openCursor opens the cursor through
 * Load.Cursors.stringsById, and read passes it to toStrings, which maps rows through
 * toStreamMembers.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class StreamMemberIdsQuery implements Load.CursorQuery {

    final Long rowId;

    StreamMemberIdsQuery(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.stringsById(database, this.rowId);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toStrings(database, cursor);
    }

    /**
     * Returns the mapped list whole, with none of the empty or single-row checks
     * StreamMemberByIdQuery applies to the same mapper.
     */
    public final List<String> toStrings(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toStreamMembers(cursor);
    }
}
