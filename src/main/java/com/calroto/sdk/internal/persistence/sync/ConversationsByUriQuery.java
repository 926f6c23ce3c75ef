/*
 * Loads the conversations that match one Uri: openCursor asks Load.Cursors.conversationsByUri for
 * a cursor filtered by that Uri, and read passes it to mapRows, which builds ConversationImpl
 * objects through the same toConversations mapping the id and UUID lookups use.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;

import java.util.List;

final class ConversationsByUriQuery implements Load.CursorQuery {
    /**
     * Kept as given and handed to conversationsByUri each time openCursor runs.
     */
    final Uri uri;

    ConversationsByUriQuery(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.conversationsByUri(db, uri);
    }

    public final List<ConversationImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }
}
