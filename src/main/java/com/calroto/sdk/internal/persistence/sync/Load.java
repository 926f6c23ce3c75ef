/*
 * Reads rows of the sync database into models in three layers. A CursorQuery pairs openCursor with
 * read, and run opens the cursor, reads it and closes it. The public loaders pick a query, cast
 * run's Object result, and some then fill in child rows (stream members, event contents, message
 * parts) with one further run per parent; first turns a list into a single result. Cursors builds
 * the SQL and binds the arguments as text, and CursorToModel walks a cursor row by row into
 * models. Every nested query runs on the same SQLiteDatabase that the outer loader received.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;
import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.messaging.models.MessageRecipientImpl;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.syncrecon.SyncableChange;
import com.calroto.sdk.internal.syncrecon.SyncedChange;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.StreamRecord;
import com.calroto.transport.thrift.sync.Content;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reads rows of the sync database into models. Each loader runs one CursorQuery (the *Query
 * classes of this package) and closes its cursor.
 */
@SuppressWarnings("unchecked")
public final class Load {

    /** Opens a cursor over some rows and reads them into models. */
    interface CursorQuery {
        /**
         * Implementations only open the cursor; run closes it after read has returned or thrown.
         */
        Cursor openCursor(SQLiteDatabase db);

        /**
         * Returns the mapped rows typed as Object. Loaders cast them back to a List of the
         * expected type, and because of erasure only the List part of that cast is checked, so a
         * wrong element type surfaces later when an element is used.
         */
        Object read(SQLiteDatabase db, Cursor cursor);
    }

    private Load() {
    }

    /**
     * The finally block closes the cursor even when read throws, so read must finish every use of
     * the cursor before it returns. If openCursor itself throws, there is nothing to close.
     */
    static Object run(SQLiteDatabase db, CursorQuery query) {
        Cursor cursor = query.openCursor(db);
        try {
            return query.read(db, cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Yields null for an empty list and otherwise element 0; any further rows are ignored. The
     * single-item loaders rely on this, so a lookup that matches no row returns null rather than
     * throwing.
     */
    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Runs one member query per stream and replaces memberIds with a LinkedHashSet. The set keeps
     * the order of the query rows and drops repeated member ids. The streams are changed in place
     * and the same list is returned.
     */
    private static List<StreamRecord> withMembers(SQLiteDatabase db, List<StreamRecord> streams) {
        for (StreamRecord stream : streams) {
            stream.memberIds = new LinkedHashSet<String>((List<String>) run(db, new StreamMemberIdsQuery(stream.getDatabaseId())));
        }
        return streams;
    }

    /**
     * Runs one contents query per event, keyed by the event's database id, and replaces each
     * event's contents list with the rows that come back in _id order.
     */
    private static List<EventRecord> withContents(SQLiteDatabase db, List<EventRecord> events) {
        for (EventRecord event : events) {
            event.contents = (List<Content>) run(db, new EventContentsQuery(event.getDatabaseId()));
        }
        return events;
    }

    /**
     * Loads each message's parts with a separate query and hands them to addPart one at a time, in
     * the order that query returns them.
     */
    private static List<MessageImpl> withParts(SQLiteDatabase db, List<MessageImpl> messages) {
        for (MessageImpl message : messages) {
            for (MessagePartImpl part : (List<MessagePartImpl>) run(db, new MessagePartsOfMessageQuery(message))) {
                message.addPart(part);
            }
        }
        return messages;
    }

    /**
     * Members are attached to every stream returned, so the cost is one query for the streams plus
     * one for each stream.
     */
    public static List<StreamRecord> unsyncedStreams(SQLiteDatabase db) {
        return withMembers(db, (List<StreamRecord>) run(db, new UnsyncedStreamsQuery()));
    }

    /**
     * Returns null when no stream has this database id. When one is found, its members are loaded
     * before it is returned.
     */
    public static StreamRecord stream(SQLiteDatabase db, Long streamDbId) {
        return first(withMembers(db, (List<StreamRecord>) run(db, new StreamsByIdQuery(streamDbId))));
    }

    /**
     * The UUID is matched as text against stream_id. The result is null when nothing matches.
     */
    public static StreamRecord stream(SQLiteDatabase db, UUID streamId) {
        return first(withMembers(db, (List<StreamRecord>) run(db, new StreamsByUuidQuery(streamId))));
    }

    /**
     * Loads the event together with its contents rows, and returns null when no event has this id.
     */
    public static EventRecord event(SQLiteDatabase db, Long eventDbId) {
        return first(withContents(db, (List<EventRecord>) run(db, new EventsByIdQuery(eventDbId))));
    }

    /**
     * Unlike event(db, Long), this does not load contents, and it returns only the first event
     * carrying the client id.
     */
    public static EventRecord eventByClientId(SQLiteDatabase db, UUID clientId) {
        return first((List<EventRecord>) run(db, new EventsByClientIdQuery(clientId)));
    }

    /**
     * Syncable changes are returned exactly as read, with no child rows loaded.
     */
    public static List<SyncableChange> syncableChanges(SQLiteDatabase db) {
        return (List<SyncableChange>) run(db, new SyncableChangesQuery());
    }

    /**
     * Each of the three conversation lookups returns null on no match and the first row otherwise.
     * None of them loads participants or messages.
     */
    public static ConversationImpl conversation(SQLiteDatabase db, Long dbId) {
        return first((List<ConversationImpl>) run(db, new ConversationsByIdQuery(dbId)));
    }

    public static ConversationImpl conversation(SQLiteDatabase db, Uri id) {
        return first((List<ConversationImpl>) run(db, new ConversationsByUriQuery(id)));
    }

    public static ConversationImpl conversation(SQLiteDatabase db, UUID uuid) {
        return first((List<ConversationImpl>) run(db, new ConversationsByUuidQuery(uuid)));
    }

    /**
     * Keeps only each participant's member id, in the query's order. The list is new on each call
     * and empty when the conversation has no participants.
     */
    public static List<String> participants(SQLiteDatabase db, Long conversationDbId) {
        List<String> ids = new ArrayList<String>();
        for (ConversationParticipantImpl participant : (List<ConversationParticipantImpl>) run(db, new ParticipantsOfConversationQuery(conversationDbId))) {
            ids.add(participant.getMemberId());
        }
        return ids;
    }

    /**
     * Loads the conversation's messages, then attaches the parts of each one.
     */
    public static List<MessageImpl> messages(SQLiteDatabase db, ConversationImpl conversation) {
        return withParts(db, (List<MessageImpl>) run(db, new MessagesOfConversationQuery(conversation)));
    }

    /**
     * Matches by the Uri's last path segment, as messagesByUri does, then attaches the parts to
     * the message found.
     */
    public static MessageImpl message(SQLiteDatabase db, Uri id) {
        return first(withParts(db, (List<MessageImpl>) run(db, new MessagesByUriQuery(id))));
    }

    public static MessageImpl message(SQLiteDatabase db, Long dbId) {
        return first(withParts(db, (List<MessageImpl>) run(db, new MessagesByIdQuery(dbId))));
    }

    /**
     * Parts are returned without being grouped by message. Statuses are matched by their enum
     * ordinals.
     */
    public static List<MessagePartImpl> messageParts(SQLiteDatabase db, MessagePart.TransferStatus... statuses) {
        return (List<MessagePartImpl>) run(db, new MessagePartsWithStatusQuery(statuses));
    }

    /**
     * Only CONVERSATION rows of key type METADATA for this conversation id are read.
     */
    public static List<LocalKeyedValueImpl> localMetadata(SQLiteDatabase db, Long conversationDbId) {
        return (List<LocalKeyedValueImpl>) run(db, new LocalKeyedValuesOfObjectQuery(LocalKeyedValueImpl.ObjectType.CONVERSATION, conversationDbId, LocalKeyedValueImpl.KeyType.METADATA));
    }

    /**
     * Mirrors localMetadata but reads the remote_keyed_values table.
     */
    public static List<RemoteKeyedValueImpl> remoteMetadata(SQLiteDatabase db, Long conversationDbId) {
        return (List<RemoteKeyedValueImpl>) run(db, new RemoteKeyedValuesOfObjectQuery(RemoteKeyedValueImpl.ObjectType.CONVERSATION, conversationDbId, RemoteKeyedValueImpl.KeyType.METADATA));
    }

    /**
     * The cursors. Column names are those of SyncPersistence's schema; values go in as parameters.
     */
    public static final class Cursors {
        private static final String STREAMS = "SELECT * FROM streams";
        /**
         * The inner join adds the stream's UUID as stream_id for toEventRecords, and it leaves out
         * any event whose stream_db_id has no streams row.
         */
        private static final String EVENTS = "SELECT e.*, s.stream_id FROM events e JOIN streams s ON s._id = e.stream_db_id";
        private static final String CONVERSATIONS = "SELECT * FROM conversations";
        private static final String PARTICIPANTS = "SELECT * FROM participants";
        /**
         * The conversation's uuid is aliased to conversation_uuid so that it does not clash with
         * the message's own uuid column from m.*.
         */
        private static final String MESSAGES = "SELECT m.*, c.uuid AS conversation_uuid FROM messages m JOIN conversations c ON c._id = m.conversation_db_id";
        /**
         * The alias p is what the WHERE and ORDER BY clauses below refer to.
         */
        private static final String PARTS = "SELECT * FROM message_parts p";
        private static final String SYNCED = "SELECT * FROM synced_changes";

        private Cursors() {
        }

        /**
         * rawQuery binds each argument as text made by String.valueOf. A UUID is therefore bound
         * as its toString form, and a null argument as the text null rather than SQL NULL. Numeric
         * matches depend on SQLite applying the column's numeric affinity in the comparison.
         */
        private static Cursor query(SQLiteDatabase db, String sql, Object... args) {
            String[] strings = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                strings[i] = String.valueOf(args[i]);
            }
            return db.rawQuery(sql, strings);
        }

        public static Cursor allStreams(SQLiteDatabase db) {
            return query(db, STREAMS + " ORDER BY _id");
        }

        /** Streams not yet created on the server. */
        public static Cursor pendingStreams(SQLiteDatabase db) {
            // Picks streams whose created flag is 0, in _id order.
            return query(db, STREAMS + " WHERE created = 0 ORDER BY _id");
        }

        /** Streams on the server of which some stored events are not here yet. */
        public static Cursor unsyncedStreams(SQLiteDatabase db) {
            // A stream qualifies when last_seq exceeds its count of stored events that have a seq.
            // For example, last_seq 5 with three sequenced events gives 5 > 3, so the stream is
            // selected. A null last_seq counts as 0, so that stream is never selected.
            return query(db, STREAMS + " WHERE created = 1 AND IFNULL(last_seq, 0) > "
                    + "(SELECT COUNT(*) FROM events e WHERE e.stream_db_id = streams._id AND e.seq IS NOT NULL) ORDER BY _id");
        }

        public static Cursor streamsById(SQLiteDatabase db, Long streamDbId) {
            return query(db, STREAMS + " WHERE _id = ?", streamDbId);
        }

        public static Cursor streamsByUuid(SQLiteDatabase db, UUID streamId) {
            return query(db, STREAMS + " WHERE stream_id = ?", streamId);
        }

        /** The member of one stream_members row. */
        public static Cursor streamMembersById(SQLiteDatabase db, Long memberDbId) {
            // Selects only member_id, which is why toStreamMembers reads column 0.
            return query(db, "SELECT member_id FROM stream_members WHERE _id = ?", memberDbId);
        }

        /** The members of a stream. */
        public static Cursor stringsById(SQLiteDatabase db, Long streamDbId) {
            // Returns the stream's members in the order their rows were inserted.
            return query(db, "SELECT member_id FROM stream_members WHERE stream_db_id = ? ORDER BY _id", streamDbId);
        }

        public static Cursor events(SQLiteDatabase db) {
            return query(db, EVENTS + " ORDER BY e._id");
        }

        public static Cursor eventsById(SQLiteDatabase db, Long eventDbId) {
            // No ORDER BY is needed here, since at most one row has a given _id.
            return query(db, EVENTS + " WHERE e._id = ?", eventDbId);
        }

        /** The events that carry this client id. */
        public static Cursor eventsByUuid(SQLiteDatabase db, UUID clientId) {
            return query(db, EVENTS + " WHERE e.client_id = ?", clientId);
        }

        /** The events of one type in a stream, by the stream's id. */
        public static Cursor eventsByUuidAndType(SQLiteDatabase db, UUID streamId, int type) {
            // ORDER BY e.seq sorts ascending, and SQLite puts rows with a null seq first.
            return query(db, EVENTS + " WHERE s.stream_id = ? AND e.type = ? ORDER BY e.seq", streamId, type);
        }

        /** The events of one type in a stream, by the stream's database id. */
        public static Cursor eventsByIdAndType(SQLiteDatabase db, Long streamDbId, int type) {
            // Same filter as eventsByUuidAndType, but matched on the stream's database id, so no
            // lookup of the stream's UUID is needed.
            return query(db, EVENTS + " WHERE e.stream_db_id = ? AND e.type = ? ORDER BY e.seq", streamDbId, type);
        }

        /** The contents of an event, in order. */
        public static Cursor contentsById(SQLiteDatabase db, Long eventDbId) {
            // Contents come back in _id order, which is the order withContents stores on the
            // event.
            return query(db, "SELECT * FROM event_contents WHERE event_db_id = ? ORDER BY _id", eventDbId);
        }

        public static Cursor syncableChanges(SQLiteDatabase db) {
            return query(db, "SELECT * FROM syncable_changes ORDER BY _id");
        }

        public static Cursor syncedChanges(SQLiteDatabase db) {
            // The three synced-change cursors differ only in their flag filter, and all of them
            // are ordered by _id.
            return query(db, SYNCED + " ORDER BY _id");
        }

        public static Cursor syncedChangesToSend(SQLiteDatabase db) {
            return query(db, SYNCED + " WHERE to_send = 1 ORDER BY _id");
        }

        public static Cursor syncedChangesToApply(SQLiteDatabase db) {
            return query(db, SYNCED + " WHERE to_apply = 1 ORDER BY _id");
        }

        public static Cursor allConversations(SQLiteDatabase db) {
            return query(db, CONVERSATIONS + " ORDER BY _id");
        }

        public static Cursor conversationsById(SQLiteDatabase db, Long dbId) {
            return query(db, CONVERSATIONS + " WHERE _id = ?", dbId);
        }

        public static Cursor conversationsByUri(SQLiteDatabase db, Uri id) {
            // Only the Uri's last path segment is compared with uuid, so the rest of the Uri plays
            // no part. A Uri without a path gives a null segment, which is bound as the text null.
            return query(db, CONVERSATIONS + " WHERE uuid = ?", id.getLastPathSegment());
        }

        public static Cursor conversationsByUuid(SQLiteDatabase db, UUID uuid) {
            return query(db, CONVERSATIONS + " WHERE uuid = ?", uuid);
        }

        public static Cursor participantsById(SQLiteDatabase db, Long dbId) {
            return query(db, PARTICIPANTS + " WHERE _id = ?", dbId);
        }

        public static Cursor participantsByConversationId(SQLiteDatabase db, Long conversationDbId) {
            return query(db, PARTICIPANTS + " WHERE conversation_db_id = ? ORDER BY _id", conversationDbId);
        }

        public static Cursor participantsByStreamId(SQLiteDatabase db, Long streamDbId) {
            return query(db, PARTICIPANTS + " WHERE stream_db_id = ? ORDER BY _id", streamDbId);
        }

        /** One participant of a conversation, by the conversation's database id and the user id. */
        public static Cursor participantsByIdAndName(SQLiteDatabase db, Long conversationDbId, String memberId) {
            return query(db, PARTICIPANTS + " WHERE conversation_db_id = ? AND member_id = ?", conversationDbId, memberId);
        }

        /** Sent messages in their stream's order, then unsent ones in the order they were written. */
        public static Cursor messagesOfConversation(SQLiteDatabase db, Long conversationDbId) {
            // m.seq IS NULL is 0 for sent messages and 1 for unsent ones. For example, rows with
            // seq 2, 1, null (_id 7) and null (_id 4) come back as seq 1, seq 2, then _id 4, then
            // _id 7.
            return query(db, MESSAGES + " WHERE m.conversation_db_id = ? ORDER BY m.seq IS NULL, m.seq, m._id", conversationDbId);
        }

        public static Cursor messagesByUri(SQLiteDatabase db, Uri id) {
            return query(db, MESSAGES + " WHERE m.uuid = ?", id.getLastPathSegment());
        }

        public static Cursor messagesById(SQLiteDatabase db, Long dbId) {
            return query(db, MESSAGES + " WHERE m._id = ?", dbId);
        }

        public static Cursor messagePartsWithStatus(SQLiteDatabase db, MessagePart.TransferStatus... statuses) {
            StringBuilder in = new StringBuilder();
            Object[] args = new Object[statuses.length];
            for (int i = 0; i < statuses.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                // Builds one placeholder per status. Two statuses give "?, ?", each bound to that
                // status's ordinal, so reordering the TransferStatus enum changes which rows
                // match.
                args[i] = statuses[i].ordinal();
            }
            return query(db, PARTS + " WHERE p.transfer_status IN (" + in + ") ORDER BY p._id", args);
        }

        public static Cursor messagePartsOfMessage(SQLiteDatabase db, Long messageDbId) {
            return query(db, PARTS + " WHERE p.message_db_id = ? ORDER BY p._id", messageDbId);
        }

        public static Cursor messagePartsByUri(SQLiteDatabase db, Uri id) {
            // Here the last path segment is compared with the part's _id, not with a uuid column.
            return query(db, PARTS + " WHERE p._id = ?", id.getLastPathSegment());
        }

        public static Cursor latestId(SQLiteDatabase db) {
            // last_insert_rowid is kept per connection, so this must run on the same connection
            // that did the insert. It yields 0 when that connection has inserted nothing.
            return query(db, "SELECT last_insert_rowid()");
        }

        public static Cursor recipientsById(SQLiteDatabase db, Long dbId) {
            return query(db, "SELECT * FROM message_recipients WHERE _id = ?", dbId);
        }

        public static Cursor recipientsOfMessage(SQLiteDatabase db, Long messageDbId) {
            return query(db, "SELECT * FROM message_recipients WHERE message_db_id = ? ORDER BY _id", messageDbId);
        }

        public static Cursor localKeyedValuesById(SQLiteDatabase db, Long dbId) {
            return query(db, "SELECT * FROM local_keyed_values WHERE _id = ?", dbId);
        }

        public static Cursor localKeyedValuesOfObject(SQLiteDatabase db, LocalKeyedValueImpl.ObjectType objectType, Long objectId, LocalKeyedValueImpl.KeyType keyType) {
            // The object type and key type are stored as enum ordinals, so enum order must match
            // the stored values.
            return query(db, "SELECT * FROM local_keyed_values WHERE object_type = ? AND object_id = ? AND key_type = ? ORDER BY _id",
                    objectType.ordinal(), objectId, keyType.ordinal());
        }

        public static Cursor allRemoteKeyedValues(SQLiteDatabase db) {
            return query(db, "SELECT * FROM remote_keyed_values ORDER BY _id");
        }

        public static Cursor remoteKeyedValuesOfObject(SQLiteDatabase db, RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType) {
            return query(db, "SELECT * FROM remote_keyed_values WHERE object_type = ? AND object_id = ? AND key_type = ? ORDER BY _id",
                    objectType.ordinal(), objectId, keyType.ordinal());
        }

        public static Cursor remoteKeyedValuesById(SQLiteDatabase db, Long dbId) {
            return query(db, "SELECT * FROM remote_keyed_values WHERE _id = ?", dbId);
        }
    }

    /**
     * Turns each row of a cursor into a model. Members, contents and parts are loaded by Load.
     */
    public static final class CursorToModel {
        private CursorToModel() {
        }

        /**
         * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
         * A SQL NULL is returned as a Java null rather than 0.
         */
        private static Long getLong(Cursor cursor, String column) {
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.isNull(index) ? null : cursor.getLong(index);
        }

        private static Integer getInt(Cursor cursor, String column) {
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.isNull(index) ? null : cursor.getInt(index);
        }

        private static String getString(Cursor cursor, String column) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        }

        /**
         * A null column yields null. Text that is not a valid UUID makes UUID.fromString throw
         * IllegalArgumentException.
         */
        private static UUID getUuid(Cursor cursor, String column) {
            String value = getString(cursor, column);
            return value == null ? null : UUID.fromString(value);
        }

        public static List<StreamRecord> toStreamRecords(Cursor cursor) {
            List<StreamRecord> streams = new ArrayList<StreamRecord>();
            // Each of these converters reads from the cursor's current position onward with
            // moveToNext, so a freshly opened cursor yields every row. An empty cursor yields an
            // empty list.
            while (cursor.moveToNext()) {
                StreamRecord stream = new StreamRecord();
                stream.setDatabaseId(getLong(cursor, "_id"));
                stream.id = getUuid(cursor, "stream_id");
                stream.lastSeq = getInt(cursor, "last_seq");
                streams.add(stream);
            }
            return streams;
        }

        public static List<String> toStreamMembers(Cursor cursor) {
            List<String> members = new ArrayList<String>();
            while (cursor.moveToNext()) {
                // Column 0 is used because the member cursors select only member_id.
                members.add(cursor.getString(0));
            }
            return members;
        }

        public static List<EventRecord> toEventRecords(Cursor cursor) {
            List<EventRecord> events = new ArrayList<EventRecord>();
            while (cursor.moveToNext()) {
                // The event's own database id goes to the constructor. The stream's database id
                // and UUID are set separately, the UUID coming from the join in EVENTS.
                EventRecord event = new EventRecord(getLong(cursor, "_id"));
                event.setStreamDatabaseId(getLong(cursor, "stream_db_id"));
                event.setStreamId(getUuid(cursor, "stream_id"));
                event.setClientId(getUuid(cursor, "client_id"));
                event.type = getInt(cursor, "type");
                event.seq = getInt(cursor, "seq");
                event.clientSeq = getInt(cursor, "client_seq");
                event.creatorId = getString(cursor, "creator_id");
                event.timestamp = getLong(cursor, "timestamp");
                event.targetSeq = getInt(cursor, "target_seq");
                event.memberId = getString(cursor, "member_id");
                event.pushText = getString(cursor, "push_text");
                events.add(event);
            }
            return events;
        }

        public static List<Content> toContents(Cursor cursor) {
            List<Content> contents = new ArrayList<Content>();
            while (cursor.moveToNext()) {
                Content content = new Content();
                content.mimeType = getString(cursor, "mime_type");
                // The value is read as raw bytes, without passing through the null-checking
                // helpers.
                content.value = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
                content.size = getLong(cursor, "size");
                content.location = getString(cursor, "location");
                contents.add(content);
            }
            return contents;
        }

        public static List<SyncableChange> toSyncableChanges(Cursor cursor) {
            List<SyncableChange> changes = new ArrayList<SyncableChange>();
            while (cursor.moveToNext()) {
                // The type column must hold a non-null ordinal of SyncableChange.Type. A null
                // unboxes into a NullPointerException, and an out-of-range value throws
                // ArrayIndexOutOfBoundsException.
                changes.add(new SyncableChange(getLong(cursor, "_id"), SyncableChange.Type.values()[getInt(cursor, "type")], getLong(cursor, "object_id")));
            }
            return changes;
        }

        public static List<SyncedChange> toSyncedChanges(Cursor cursor) {
            List<SyncedChange> changes = new ArrayList<SyncedChange>();
            while (cursor.moveToNext()) {
                // Each flag is true only when the column holds exactly 1, so 0 and any other
                // number read as false. A null flag throws NullPointerException when it is unboxed
                // for the comparison.
                changes.add(new SyncedChange(getLong(cursor, "_id"), SyncableChange.Type.values()[getInt(cursor, "type")], getLong(cursor, "object_id"),
                        getInt(cursor, "to_send") == 1, getInt(cursor, "to_apply") == 1));
            }
            return changes;
        }

        public static List<ConversationImpl> toConversations(Cursor cursor) {
            List<ConversationImpl> conversations = new ArrayList<ConversationImpl>();
            while (cursor.moveToNext()) {
                // is_distinct is true only for the value 1.
                conversations.add(new ConversationImpl(getLong(cursor, "_id"), getUuid(cursor, "uuid"), getLong(cursor, "stream_db_id"),
                        getInt(cursor, "is_distinct") == 1));
            }
            return conversations;
        }

        public static List<ConversationParticipantImpl> toParticipants(Cursor cursor) {
            List<ConversationParticipantImpl> participants = new ArrayList<ConversationParticipantImpl>();
            while (cursor.moveToNext()) {
                // Only member_id is read from each participant row.
                participants.add(new ConversationParticipantImpl(getString(cursor, "member_id")));
            }
            return participants;
        }

        public static List<MessageImpl> toMessages(Cursor cursor) {
            List<MessageImpl> messages = new ArrayList<MessageImpl>();
            while (cursor.moveToNext()) {
                MessageImpl message = new MessageImpl(getLong(cursor, "_id"), getUuid(cursor, "uuid"));
                // conversation_uuid exists only because the MESSAGES join aliases it, so a cursor
                // built without that join would make this call throw.
                message.setConversationUuid(getUuid(cursor, "conversation_uuid"));
                message.setSender(getString(cursor, "sender"));
                Long sentAt = getLong(cursor, "sent_at");
                // sent_at is taken as epoch milliseconds for Date. A null stays null instead of
                // becoming the epoch.
                message.setSentAt(sentAt == null ? null : new Date(sentAt));
                message.setSeq(getInt(cursor, "seq"));
                // The stored push text goes back into the message's options, not onto the message
                // itself.
                message.getOptions().pushNotificationMessage(getString(cursor, "push_text"));
                messages.add(message);
            }
            return messages;
        }

        public static List<MessagePartImpl> toMessageParts(Cursor cursor) {
            List<MessagePartImpl> parts = new ArrayList<MessagePartImpl>();
            while (cursor.moveToNext()) {
                // transfer_status is stored as an ordinal and looked up in
                // TransferStatus.values(), just as messagePartsWithStatus binds it.
                MessagePartImpl part = new MessagePartImpl(getLong(cursor, "_id"), getString(cursor, "mime_type"),
                        cursor.getBlob(cursor.getColumnIndexOrThrow("data")), MessagePart.TransferStatus.values()[getInt(cursor, "transfer_status")]);
                String file = getString(cursor, "file");
                // The status just read is passed through unchanged. A non-null file path becomes a
                // File, and a null path stays null.
                part.setTransfer(part.getTransferStatus(), getLong(cursor, "size"), getString(cursor, "location"), file == null ? null : new File(file));
                parts.add(part);
            }
            return parts;
        }

        public static Long toLong(Cursor cursor) {
            // Reads only the first column of the first row. The result is null when the cursor is
            // empty or that value is NULL, and 0 stays 0. For latestId, that 0 means no row was
            // inserted on the connection.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        }

        public static Map<String, MessageRecipientImpl> toRecipients(Cursor cursor) {
            // The map is keyed by user_id. If a user_id repeats, the later row's status wins while
            // the key keeps its first position, because LinkedHashMap does not reorder a re-put
            // key.
            Map<String, MessageRecipientImpl> recipients = new LinkedHashMap<String, MessageRecipientImpl>();
            while (cursor.moveToNext()) {
                String userId = getString(cursor, "user_id");
                recipients.put(userId, new MessageRecipientImpl(userId, MessageRecipientImpl.Status.values()[getInt(cursor, "status")]));
            }
            return recipients;
        }

        public static List<LocalKeyedValueImpl> toLocalKeyedValues(Cursor cursor) {
            List<LocalKeyedValueImpl> values = new ArrayList<LocalKeyedValueImpl>();
            while (cursor.moveToNext()) {
                // Only key and value are read; the object and key type columns that the cursor
                // filtered on are not kept.
                values.add(new LocalKeyedValueImpl(getString(cursor, "key"), getString(cursor, "value")));
            }
            return values;
        }

        public static List<RemoteKeyedValueImpl> toRemoteKeyedValues(Cursor cursor) {
            List<RemoteKeyedValueImpl> values = new ArrayList<RemoteKeyedValueImpl>();
            while (cursor.moveToNext()) {
                // Same mapping as toLocalKeyedValues, applied to remote_keyed_values rows.
                values.add(new RemoteKeyedValueImpl(getString(cursor, "key"), getString(cursor, "value")));
            }
            return values;
        }
    }
}
