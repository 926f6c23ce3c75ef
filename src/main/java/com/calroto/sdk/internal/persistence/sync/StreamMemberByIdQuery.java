/*
 * Loads one stream member string for a database id: openCursor opens the cursor through
 * Load.Cursors.streamMembersById, and mapStreamMember maps it through toStreamMembers and then
 * requires at most one result.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class StreamMemberByIdQuery implements Load.CursorQuery {
    final Long dbId;

    StreamMemberByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapStreamMember(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.streamMembersById(db, dbId);
    }

    public final String mapStreamMember(SQLiteDatabase db, Cursor cursor) {
        List<String> result = Load.CursorToModel.toStreamMembers(cursor);
        // A null or empty list both give null rather than an exception.
        if (result == null || result.isEmpty()) {
            return null;
        }
        // Two or more rows for one id is treated as an error: for example ["a", "b"] throws, while
        // ["a"] returns "a".
        if (result.size() > 1) {
            throw new IllegalArgumentException("More than one stream member found with that db id!");
        }
        return result.get(0);
    }
}
