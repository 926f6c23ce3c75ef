package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.thrift.sync.Content;

import java.util.List;

/**
 * Loads sync Content objects for one row id through contentsById. The database passed to read is
 * not used.
 */
final class EventContentsQuery implements Load.CursorQuery {

    final Long rowId;

    EventContentsQuery(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase database) {
        return Load.Cursors.contentsById(database, this.rowId);
    }

    @Override
    public final Object read(SQLiteDatabase database, Cursor cursor) {
        return toContents(database, cursor);
    }

    /**
     * Maps every cursor row to a Content, in the order the cursor returns them.
     */
    public final List<Content> toContents(SQLiteDatabase source, Cursor cursor) {
        return Load.CursorToModel.toContents(cursor);
    }
}
