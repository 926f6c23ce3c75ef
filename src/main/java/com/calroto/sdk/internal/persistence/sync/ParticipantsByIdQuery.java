package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;

import java.util.List;

/**
 * Participants looked up by their own database id. ParticipantsOfConversationQuery and
 * ParticipantsOfStreamQuery filter by conversation or stream id instead.
 */
final class ParticipantsByIdQuery implements Load.CursorQuery {
    final Long dbId;

    ParticipantsByIdQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.participantsById(db, dbId);
    }

    public final List<ConversationParticipantImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toParticipants(cursor);
    }
}
