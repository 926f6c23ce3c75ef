/*
 * Holds one conversation database id, set at construction, and passes it to
 * participantsByConversationId each time a cursor is opened. read maps a cursor's rows through
 * toParticipants into a list of ConversationParticipantImpl, returned as Object so callers must
 * cast it.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;

import java.util.List;

/**
 * All participants of one conversation, selected by the conversation's database id rather than a
 * participant id.
 */
final class ParticipantsOfConversationQuery implements Load.CursorQuery {
    final Long dbId;

    ParticipantsOfConversationQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.participantsByConversationId(db, dbId);
    }

    /**
     * The db argument is not used; only the cursor's rows are mapped.
     */
    public final List<ConversationParticipantImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toParticipants(cursor);
    }
}
