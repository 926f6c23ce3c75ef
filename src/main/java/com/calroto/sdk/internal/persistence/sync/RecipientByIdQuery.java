/*
 * Loads at most one message recipient for a database id: openCursor opens the cursor through
 * Load.Cursors.recipientsById, and mapRecipient maps it through toRecipients into a map keyed by
 * String, then picks a single value from it.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.MessageRecipientImpl;

import java.util.Map;

final class RecipientByIdQuery implements Load.CursorQuery {
    final Long dbId;

    RecipientByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRecipient(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.recipientsById(db, dbId);
    }

    public final MessageRecipientImpl mapRecipient(SQLiteDatabase db, Cursor cursor) {
        Map<String, MessageRecipientImpl> recipients = Load.CursorToModel.toRecipients(cursor);
        // An empty map gives null, so callers must handle a missing recipient.
        if (recipients.isEmpty()) return null;
        // With several entries, whichever value the map's iterator yields first is returned and
        // the rest are dropped; there is no size check like the one in StreamMemberByIdQuery.
        return recipients.values().iterator().next();
    }
}
