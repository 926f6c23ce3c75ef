/*
 * Loads the message parts that match one Uri: openCursor asks Load.Cursors.messagePartsByUri for a
 * cursor filtered by that Uri, and read passes it to mapRows, which builds MessagePartImpl objects
 * through toMessageParts.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

import java.util.List;

final class MessagePartsByUriQuery implements Load.CursorQuery {
    /**
     * Kept as given and sent to messagePartsByUri each time a cursor is opened.
     */
    final Uri uri;

    MessagePartsByUriQuery(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.messagePartsByUri(db, uri);
    }

    public final List<MessagePartImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessageParts(cursor);
    }
}
