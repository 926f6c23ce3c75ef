/*
 * Loads every recipient of one message: openCursor asks Load.Cursors.recipientsOfMessage for a
 * cursor filtered by the message's database id, and read passes it to mapRecipients, which returns
 * the toRecipients map whole.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.MessageRecipientImpl;

import java.util.Map;

final class RecipientsOfMessageQuery implements Load.CursorQuery {
    final Long dbId;

    RecipientsOfMessageQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRecipients(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.recipientsOfMessage(db, dbId);
    }

    /**
     * Returns the map keyed by String exactly as toRecipients builds it; RecipientByIdQuery uses
     * the same mapping but keeps only one value.
     */
    public final Map<String, MessageRecipientImpl> mapRecipients(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRecipients(cursor);
    }
}
