/*
 * Loads conversation participants filtered by a stream's database id: openCursor asks
 * Load.Cursors.participantsByStreamId for the cursor, and read passes it to mapRows, which builds
 * ConversationParticipantImpl objects through toParticipants.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;

import java.util.List;

final class ParticipantsOfStreamQuery implements Load.CursorQuery {
    final Long dbId;

    ParticipantsOfStreamQuery(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        // dbId here is used as a stream id, not a participant's own id.
        return Load.Cursors.participantsByStreamId(db, dbId);
    }

    public final List<ConversationParticipantImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toParticipants(cursor);
    }
}
