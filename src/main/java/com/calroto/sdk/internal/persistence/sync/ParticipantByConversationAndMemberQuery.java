/*
 * Loads conversation participants that match both a database id and a name string: openCursor
 * passes the two to Load.Cursors.participantsByIdAndName, and read forwards the cursor to mapRows,
 * which builds ConversationParticipantImpl objects through toParticipants.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;

import java.util.List;

final class ParticipantByConversationAndMemberQuery implements Load.CursorQuery {
    final Long dbId;
    final String name;

    /**
     * Both values are stored as given and sent to participantsByIdAndName in the order id, then
     * name; the result is a List even when one participant matches.
     */
    ParticipantByConversationAndMemberQuery(Long dbId, String name) {
        this.dbId = dbId;
        this.name = name;
    }

    @Override
    public final Object read(SQLiteDatabase db, Cursor cursor) {
        return mapRows(db, cursor);
    }

    @Override
    public final Cursor openCursor(SQLiteDatabase db) {
        return Load.Cursors.participantsByIdAndName(db, dbId, name);
    }

    public final List<ConversationParticipantImpl> mapRows(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toParticipants(cursor);
    }
}
