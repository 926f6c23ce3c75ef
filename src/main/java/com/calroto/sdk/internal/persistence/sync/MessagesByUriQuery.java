/*
 * Loads the messages that match one Uri: openCursor asks Load.Cursors.messagesByUri for a cursor
 * filtered by that Uri, and read passes it to mapRows, which builds MessageImpl objects through
 * the toMessages mapping the id lookup also uses.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.MessageImpl;

import java.util.List;

final class MessagesByUriQuery implements Load.CursorQuery {
    /**
     * Passed unchanged to messagesByUri on each openCursor call.
     */
    final Uri uri;

    MessagesByUriQuery(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.messagesByUri(db, uri);
    }

    public final List<MessageImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }
}
