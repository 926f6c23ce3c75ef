/*
 * Keeps one SQLite database per name, with the schema created when the file is new, as the local
 * record of streams, events, conversations, messages, metadata and blocks. Local writes by
 * newConversation, putMetadata and sendMessage run in one transaction each and add a row to
 * syncable_changes; getSyncableChanges lists those rows, and removeSyncableChange deletes one.
 * Server data comes in through saveStream, saveMetadata, saveEvent and processEvent. saveEvent and
 * processEvent use the caller's transaction, and saveEvent must run on an event record before
 * processEvent, which reads the ids saveEvent sets. Parts larger than INLINE_LIMIT are kept in
 * files under the app's external files folder, and setTransfer records their upload or download
 * progress. The ChangeableCache is told of new or changed conversations and messages once their
 * rows are written.
 */
package com.calroto.sdk.internal.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.persistence.sync.Load;
import com.calroto.sdk.internal.syncrecon.SyncableChange;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.StreamRecord;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SQLite store of one user: the server's streams and events, the conversations and messages
 * made from them, the metadata, the queue of local changes for the server and the blocked users.
 * Changes to conversations and messages are recorded in the ChangeableCache.
 */
public class SyncPersistence {
    /**
     * onCreate runs these in order on a new database file. Rows point to their owner by its _id
     * (stream_db_id, event_db_id, conversation_db_id, message_db_id). The columns transfer_status,
     * syncable_changes.type, object_type and key_type hold enum ordinals, so reordering those enum
     * constants changes what stored rows mean. blocked_users is keyed by user_id, which lets the
     * block methods replace a user's row.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE streams (_id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT NOT NULL UNIQUE, last_seq INTEGER, created INTEGER NOT NULL)",
            "CREATE TABLE stream_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, stream_db_id INTEGER NOT NULL, member_id TEXT NOT NULL)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, stream_db_id INTEGER NOT NULL, type INTEGER, seq INTEGER, client_seq INTEGER,"
                    + " client_id TEXT, creator_id TEXT, timestamp INTEGER, target_seq INTEGER, member_id TEXT, push_text TEXT)",
            "CREATE TABLE event_contents (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_db_id INTEGER NOT NULL, mime_type TEXT, value BLOB, size INTEGER, location TEXT)",
            "CREATE TABLE syncable_changes (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, object_id INTEGER NOT NULL)",
            "CREATE TABLE synced_changes (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, object_id INTEGER NOT NULL,"
                    + " to_send INTEGER NOT NULL, to_apply INTEGER NOT NULL)",
            "CREATE TABLE conversations (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL UNIQUE, stream_db_id INTEGER,"
                    + " is_distinct INTEGER NOT NULL, metadata_version INTEGER)",
            "CREATE TABLE participants (_id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_db_id INTEGER NOT NULL, stream_db_id INTEGER, member_id TEXT NOT NULL)",
            "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL UNIQUE, conversation_db_id INTEGER NOT NULL,"
                    + " event_db_id INTEGER, seq INTEGER, sender TEXT, sent_at INTEGER, push_text TEXT)",
            "CREATE TABLE message_parts (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_db_id INTEGER NOT NULL, mime_type TEXT, data BLOB, transfer_status INTEGER NOT NULL,"
                    + " size INTEGER, location TEXT, file TEXT)",
            "CREATE TABLE message_recipients (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_db_id INTEGER NOT NULL, user_id TEXT NOT NULL, status INTEGER NOT NULL)",
            "CREATE TABLE local_keyed_values (_id INTEGER PRIMARY KEY AUTOINCREMENT, object_type INTEGER NOT NULL, object_id INTEGER NOT NULL,"
                    + " key_type INTEGER NOT NULL, key TEXT NOT NULL, value TEXT)",
            "CREATE TABLE remote_keyed_values (_id INTEGER PRIMARY KEY AUTOINCREMENT, object_type INTEGER NOT NULL, object_id INTEGER NOT NULL,"
                    + " key_type INTEGER NOT NULL, key TEXT NOT NULL, value TEXT)",
            "CREATE TABLE blocked_users (user_id TEXT PRIMARY KEY, blocked INTEGER NOT NULL, pending INTEGER NOT NULL)"
    };

    /** The largest part that goes inline, in its event and its row; a larger one goes out of band. */
    public static final int INLINE_LIMIT = 64 * 1024;

    private final SQLiteOpenHelper helper;
    private final ChangeableCache cache;
    private final Context context;
    private final String contentPath;

    public SyncPersistence(Context context, String name, ChangeableCache cache) {
        this.cache = cache;
        this.context = context;
        // Every ".db" in the name is removed, e.g. "user42.db" gives "user42", which names the
        // folder of this store's part files.
        this.contentPath = name.replace(".db", "");
        // The version is fixed at 1 and onUpgrade is empty, so the schema is made only when the
        // file is new and is not changed afterwards.
        this.helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void close() {
        helper.close();
    }

    /**
     * The caller must call setTransactionSuccessful to commit and must call endTransaction in
     * every case, as newConversation, putMetadata, sendMessage, saveStream and saveMetadata do in
     * a finally block. Ending without the success mark rolls everything back.
     */
    public SQLiteDatabase beginTransaction() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    /** Ends a transaction begun here; a null database (begin failed) is let be. */
    public void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            db.endTransaction();
        }
    }

    /**
     * A write made through this outside a transaction, as in setTransfer or the block methods,
     * commits on its own statement by statement.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Each argument is bound as its String.valueOf text, so a null argument becomes the text
     * "null". The first column of the result is read by Load.CursorToModel.toLong, and callers
     * take null to mean no row. The cursor is closed even when reading throws.
     */
    private static Long queryLong(SQLiteDatabase db, String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        Cursor cursor = db.rawQuery(sql, strings);
        try {
            return Load.CursorToModel.toLong(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes alternating column names and values. For example, values("size", 70000L, "data", null)
     * stores size as a long and data as SQL NULL. Byte arrays go in as BLOBs, Integer and Long as
     * longs, and anything else, such as a UUID or File, as its toString text, which is why callers
     * pass booleans as 1 or 0. An odd number of arguments throws ArrayIndexOutOfBoundsException at
     * the last name.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value == null) values.putNull((String) pairs[i]);
            else if (value instanceof byte[]) values.put((String) pairs[i], (byte[]) value);
            else if (value instanceof Long || value instanceof Integer) values.put((String) pairs[i], ((Number) value).longValue());
            else values.put((String) pairs[i], value.toString());
        }
        return values;
    }

    /**
     * The row names the work and the row it acts on: the stream's _id for CREATE_STREAM and
     * SET_METADATA, the event's _id for POST_EVENT. It joins db's open transaction, so it rolls
     * back together with the write it belongs to.
     */
    private static void queue(SQLiteDatabase db, SyncableChange.Type type, long objectId) {
        db.insert("syncable_changes", null, values("type", type.ordinal(), "object_id", objectId));
    }

    // Conversations and messages

    /**
     * Stores a conversation of these users and its stream, to be created on the server. A distinct
     * one comes back instead when the same users have one.
     */
    public ConversationImpl newConversation(List<String> participants, boolean distinct) {
        SQLiteDatabase db = beginTransaction();
        try {
            // For a distinct request, a stored distinct conversation whose participant set equals
            // the given one is returned. Nothing is written in that case, so marking the
            // transaction successful commits nothing.
            if (distinct) {
                for (ConversationImpl conversation : getConversations()) {
                    if (conversation.isDistinct() && sameMembers(getParticipants(conversation), participants)) {
                        db.setTransactionSuccessful();
                        return conversation;
                    }
                }
            }
            // One random UUID names both the stream and the conversation. The stream starts with
            // no last seq and created = 0 until streamCreated runs, and its _id is queued for
            // creation on the server.
            UUID uuid = UUID.randomUUID();
            long streamDbId = insertStream(db, uuid, participants, null, false);
            ConversationImpl conversation = insertConversation(db, uuid, streamDbId, distinct, participants);
            queue(db, SyncableChange.Type.CREATE_STREAM, streamDbId);
            db.setTransactionSuccessful();
            // The cache hears of the conversation only after the inserts succeed. An exception in
            // them leaves through the finally, so nothing is committed or announced.
            cache.insert(conversation);
            return conversation;
        } finally {
            endTransaction(db);
        }
    }

    /**
     * Compares the lists as sets, so ["a","b","b"] and ["b","a"] are the same members; a null list
     * throws NullPointerException.
     */
    public static boolean sameMembers(List<String> a, List<String> b) {
        return new java.util.HashSet<String>(a).equals(new java.util.HashSet<String>(b));
    }

    /**
     * Returns the new stream's _id after adding one stream_members row per member. created is
     * stored as 1 or 0, and lastSeq may be null, as for a stream not yet on the server.
     */
    private long insertStream(SQLiteDatabase db, UUID streamId, Iterable<String> members, Integer lastSeq, boolean created) {
        long streamDbId = db.insert("streams", null, values("stream_id", streamId, "last_seq", lastSeq, "created", created ? 1 : 0));
        for (String member : members) {
            db.insert("stream_members", null, values("stream_db_id", streamDbId, "member_id", member));
        }
        return streamDbId;
    }

    /**
     * Each participant row carries both the conversation's and the stream's ids. The model
     * returned is reloaded from the new row by Load.conversation, not built here.
     */
    private ConversationImpl insertConversation(SQLiteDatabase db, UUID uuid, long streamDbId, boolean distinct, Iterable<String> participants) {
        long conversationDbId = db.insert("conversations", null, values("uuid", uuid, "stream_db_id", streamDbId, "is_distinct", distinct ? 1 : 0));
        for (String member : participants) {
            db.insert("participants", null, values("conversation_db_id", conversationDbId, "stream_db_id", streamDbId, "member_id", member));
        }
        return Load.conversation(db, conversationDbId);
    }

    public List<ConversationImpl> getConversations() {
        Cursor cursor = Load.Cursors.allConversations(db());
        try {
            return Load.CursorToModel.toConversations(cursor);
        } finally {
            cursor.close();
        }
    }

    public ConversationImpl getConversation(Uri id) {
        return Load.conversation(db(), id);
    }

    /**
     * Looks up by the stream's _id and gives null when no conversation uses that stream.
     * saveMetadata and processEvent treat null as nothing to do.
     */
    private static ConversationImpl conversationOfStream(SQLiteDatabase db, Long streamDbId) {
        Long dbId = queryLong(db, "SELECT _id FROM conversations WHERE stream_db_id = ?", streamDbId);
        return dbId == null ? null : Load.conversation(db, dbId);
    }

    public List<String> getParticipants(ConversationImpl conversation) {
        return Load.participants(db(), conversation.getDatabaseId());
    }

    /** The server's metadata with this client's values, not yet taken by the server, over it. */
    public Map<String, Object> getMetadata(ConversationImpl conversation) {
        SQLiteDatabase db = db();
        Map<String, Object> metadata = new HashMap<String, Object>();
        for (RemoteKeyedValueImpl value : Load.remoteMetadata(db, conversation.getDatabaseId())) {
            metadata.put(value.getKey(), value.getValue());
        }
        // Local values are put second, so on the same key this client's unsent value replaces the
        // server's. For example, a server title "A" with a local title "B" yields "B".
        for (LocalKeyedValueImpl value : Load.localMetadata(db, conversation.getDatabaseId())) {
            metadata.put(value.getKey(), value.getValue());
        }
        return metadata;
    }

    /** Stores a metadata value of this client and queues it for the server. */
    public void putMetadata(ConversationImpl conversation, String key, String value) {
        SQLiteDatabase db = beginTransaction();
        try {
            Long objectId = conversation.getDatabaseId();
            // The same key is deleted first, which keeps at most one local value per conversation
            // and key, so a second put replaces the first.
            db.delete("local_keyed_values", "object_type = ? AND object_id = ? AND key_type = ? AND key = ?", new String[]{
                    String.valueOf(LocalKeyedValueImpl.ObjectType.CONVERSATION.ordinal()), String.valueOf(objectId),
                    String.valueOf(LocalKeyedValueImpl.KeyType.METADATA.ordinal()), key});
            db.insert("local_keyed_values", null, values("object_type", LocalKeyedValueImpl.ObjectType.CONVERSATION.ordinal(),
                    "object_id", objectId, "key_type", LocalKeyedValueImpl.KeyType.METADATA.ordinal(), "key", key, "value", value));
            // The change is queued under the stream's _id, the same id getLocalMetadata and
            // saveMetadata take.
            queue(db, SyncableChange.Type.SET_METADATA, conversation.getStreamDatabaseId());
            db.setTransactionSuccessful();
            cache.update(conversation, "metadata");
        } finally {
            endTransaction(db);
        }
    }

    /**
     * Stores a message of this user in the conversation, with the event that carries it to the
     * server, and queues the event.
     */
    public void sendMessage(ConversationImpl conversation, MessageImpl message, String userId) {
        SQLiteDatabase db = beginTransaction();
        try {
            // One timestamp serves the event row, the message row and the model's sent date, so
            // all three agree.
            long now = System.currentTimeMillis();
            String pushText = message.getOptions().getPushNotificationMessage();
            // The event is stored without a seq. Its client_id is the message's UUID, which is how
            // saveEvent matches the server's copy and processEvent then gives the message its seq.
            long eventDbId = db.insert("events", null, values("stream_db_id", conversation.getStreamDatabaseId(), "type", Event.TYPE_MESSAGE,
                    "client_id", message.getUuid(), "creator_id", userId, "timestamp", now, "push_text", pushText));
            long messageDbId = db.insert("messages", null, values("uuid", message.getUuid(), "conversation_db_id", conversation.getDatabaseId(),
                    "event_db_id", eventDbId, "sender", userId, "sent_at", now, "push_text", pushText));
            for (MessagePart part : message.getMessageParts()) {
                byte[] data = part.getData();
                // A part too large to go inline is uploaded before its event is posted; its bytes are in a file here.
                boolean inline = data.length <= INLINE_LIMIT;
                MessagePart.TransferStatus status = inline ? MessagePart.TransferStatus.COMPLETE : MessagePart.TransferStatus.AWAITING_UPLOAD;
                // For example, with INLINE_LIMIT at 65536, a 65536-byte part goes inline as
                // COMPLETE. A 70000-byte part gets size 70000, AWAITING_UPLOAD, and null data in
                // both its event content and its part row.
                Long size = inline ? null : (long) data.length;
                db.insert("event_contents", null, values("event_db_id", eventDbId, "mime_type", part.getMimeType(), "value", inline ? data : null, "size", size));
                MessagePartImpl impl = (MessagePartImpl) part;
                // The file is named by the part's row id, so the row is inserted first and its
                // file column is filled by the update after the bytes are written.
                impl.setDatabaseId(db.insert("message_parts", null, values("message_db_id", messageDbId,
                        "mime_type", part.getMimeType(), "data", inline ? data : null, "transfer_status", status.ordinal(), "size", size)));
                if (!inline) {
                    File file = contentFile(impl.getDatabaseId());
                    // write throws IllegalStateException on an I/O failure. That leaves through
                    // the finally without the success mark, so every row of this message rolls
                    // back.
                    write(file, data);
                    db.update("message_parts", values("file", file), "_id = ?", new String[]{String.valueOf(impl.getDatabaseId())});
                    impl.setTransfer(status, size, null, file);
                }
            }
            // The event is queued only after all its contents are inserted, so it is complete when
            // the transaction commits.
            queue(db, SyncableChange.Type.POST_EVENT, eventDbId);
            db.setTransactionSuccessful();
            // The model gets its database id, sender and date only after the transaction is marked
            // successful; an exception leaves these unset.
            message.setDatabaseId(messageDbId);
            message.setConversationUuid(conversation.getUuid());
            message.setSender(userId);
            message.setSentAt(new Date(now));
            cache.insert(message);
        } finally {
            endTransaction(db);
        }
    }

    /**
     * Creates the parent folders, then writes all the bytes, replacing any file already at that
     * path. The stream is closed even when the write fails.
     */
    private static void write(File file, byte[] data) {
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The path, relative to the client's content folder, of the file of a part not held inline. */
    public String contentPath(Long partDbId) {
        // For example, a store named "user42.db" and part 17 give "user42/17".
        return contentPath + "/" + partDbId;
    }

    public File contentFile(Long partDbId) {
        // Continuing the example, this resolves to Content/user42/17 under the app's external
        // files folder.
        return new File(context.getExternalFilesDir(null), "Content/" + contentPath(partDbId));
    }

    /**
     * Lists the parts in one status, e.g. AWAITING_UPLOAD ones from sendMessage or
     * READY_FOR_DOWNLOAD ones from processEvent.
     */
    public List<MessagePartImpl> getMessageParts(MessagePart.TransferStatus status) {
        return Load.messageParts(db(), status);
    }

    /**
     * Sets the transfer of a part not held inline: its status, with the location it is uploaded
     * to and the file that holds it here. The listeners hear of it as a change of its message.
     */
    public void setTransfer(MessagePartImpl part, MessagePart.TransferStatus status, String location, File file) {
        // Runs without a transaction: the row update commits at once, and the model is changed
        // after it to match what is stored.
        SQLiteDatabase db = db();
        String[] id = {String.valueOf(part.getDatabaseId())};
        db.update("message_parts", values("transfer_status", status.ordinal(), "location", location, "file", file), "_id = ?", id);
        // The size is taken from the model, since this update leaves the size column as it is.
        part.setTransfer(status, part.getSize(), location, file);
        // The part's message_db_id gives the message, which is reloaded and reported as a change
        // of "parts".
        cache.update(Load.message(db, queryLong(db, "SELECT message_db_id FROM message_parts WHERE _id = ?", part.getDatabaseId())), "parts");
    }

    public List<MessageImpl> getMessages(ConversationImpl conversation) {
        return Load.messages(db(), conversation);
    }

    public MessageImpl getMessage(Uri id) {
        return Load.message(db(), id);
    }

    // Sync

    public List<SyncableChange> getSyncableChanges() {
        return Load.syncableChanges(db());
    }

    /**
     * No other statement here deletes from syncable_changes, so a change stays queued until it is
     * passed to this method.
     */
    public void removeSyncableChange(SyncableChange change) {
        db().delete("syncable_changes", "_id = ?", new String[]{String.valueOf(change.getDatabaseId())});
    }

    public StreamRecord getStream(Long streamDbId) {
        return Load.stream(db(), streamDbId);
    }

    public StreamRecord findStream(UUID streamId) {
        return Load.stream(db(), streamId);
    }

    public List<StreamRecord> getUnsyncedStreams() {
        return Load.unsyncedStreams(db());
    }

    /** The seqs up to the stream's last one of which no event is stored. */
    public List<Integer> getMissingSeqs(StreamRecord stream) {
        List<Integer> missing = new ArrayList<Integer>();
        // Runs one query per seq from 1 to lastSeq. For example, lastSeq 5 with events 1, 2 and 4
        // stored gives [3, 5]. A stream with no lastSeq gives an empty list.
        for (int seq = 1; stream.lastSeq != null && seq <= stream.lastSeq; seq++) {
            if (queryLong(db(), "SELECT _id FROM events WHERE stream_db_id = ? AND seq = ?", stream.getDatabaseId(), seq) == null) {
                missing.add(seq);
            }
        }
        return missing;
    }

    public EventRecord getEvent(Long eventDbId) {
        return Load.event(db(), eventDbId);
    }

    /** Marks a stream as created on the server, which may have given it another id. */
    public void streamCreated(Long streamDbId, Stream created) {
        // Replaces stream_id with the server's id and sets created = 1 and the server's last seq.
        // The conversation keeps its own uuid, so afterwards the two may differ.
        db().update("streams", values("stream_id", created.id, "last_seq", created.lastSeq, "created", 1), "_id = ?",
                new String[]{String.valueOf(streamDbId)});
    }

    /**
     * Stores a stream of the server: a new one with its conversation, which the change listeners
     * hear of; a known one gets the server's last seq.
     */
    public void saveStream(Stream stream) {
        SQLiteDatabase db = beginTransaction();
        try {
            // Looks up by the server's stream id. A stream not known here is inserted with created
            // = 1 and gets a non-distinct conversation whose uuid is the stream id.
            StreamRecord known = Load.stream(db, stream.id);
            if (known == null) {
                long streamDbId = insertStream(db, stream.id, stream.memberIds, stream.lastSeq, true);
                cache.insert(insertConversation(db, stream.id, streamDbId, false, stream.memberIds));
            } else {
                // For a known stream only last_seq is written, set to the server's value as given;
                // its member rows are left as they are.
                db.update("streams", values("last_seq", stream.lastSeq), "_id = ?", new String[]{String.valueOf(known.getDatabaseId())});
            }
            db.setTransactionSuccessful();
        } finally {
            endTransaction(db);
        }
    }

    /** The metadata version of the conversation of a stream, as last had from the server, or null. */
    public Long getMetadataVersion(Long streamDbId) {
        // Gives null both when no conversation has this stream and when its metadata_version was
        // never set.
        return queryLong(db(), "SELECT metadata_version FROM conversations WHERE stream_db_id = ?", streamDbId);
    }

    /** This client's metadata values, not yet taken by the server, of a stream's conversation. */
    public Map<String, String> getLocalMetadata(Long streamDbId) {
        SQLiteDatabase db = db();
        Map<String, String> local = new HashMap<String, String>();
        // Precondition: the stream has a conversation, because conversationOfStream's result is
        // used here without a check.
        for (LocalKeyedValueImpl value : Load.localMetadata(db, conversationOfStream(db, streamDbId).getDatabaseId())) {
            local.put(value.getKey(), value.getValue());
        }
        return local;
    }

    /**
     * Stores the server's metadata values of a stream's conversation and its version. Local values
     * the server now holds as they are set are dropped.
     */
    public void saveMetadata(Long streamDbId, StreamMetadata metadata) {
        SQLiteDatabase db = beginTransaction();
        try {
            ConversationImpl conversation = conversationOfStream(db, streamDbId);
            // Returning here skips the success mark, so endTransaction rolls back and nothing is
            // stored, not even the version.
            if (conversation == null) {
                return;
            }
            String objectId = String.valueOf(conversation.getDatabaseId());
            String objectType = String.valueOf(RemoteKeyedValueImpl.ObjectType.CONVERSATION.ordinal());
            String keyType = String.valueOf(RemoteKeyedValueImpl.KeyType.METADATA.ordinal());
            // A null map counts as empty, so only the version is written and no listener is told.
            Map<String, String> values = metadata.values == null ? new HashMap<String, String>() : metadata.values;
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String[] where = {objectType, objectId, keyType, entry.getKey()};
                // Deleting before inserting keeps one remote row per conversation and key.
                db.delete("remote_keyed_values", "object_type = ? AND object_id = ? AND key_type = ? AND key = ?", where);
                db.insert("remote_keyed_values", null, values("object_type", RemoteKeyedValueImpl.ObjectType.CONVERSATION.ordinal(),
                        "object_id", conversation.getDatabaseId(), "key_type", RemoteKeyedValueImpl.KeyType.METADATA.ordinal(),
                        "key", entry.getKey(), "value", entry.getValue()));
                // A local value is dropped only when it equals what the server now holds. For
                // example, against a server value "A", a local "B" stays while a local "A" is
                // removed.
                db.delete("local_keyed_values", "object_type = ? AND object_id = ? AND key_type = ? AND key = ? AND value IS ?",
                        new String[]{objectType, objectId, keyType, entry.getKey(), entry.getValue()});
            }
            // The version is stored even when no values came in.
            db.update("conversations", values("metadata_version", metadata.version), "_id = ?", new String[]{objectId});
            db.setTransactionSuccessful();
            // Listeners are told only when at least one value arrived.
            if (!values.isEmpty()) {
                cache.update(conversation, "metadata");
            }
        } finally {
            endTransaction(db);
        }
    }

    /**
     * Stores an event of the server. One stored before (by seq, or this client's own by client id)
     * is updated instead, and the record gets the row's database id.
     */
    public void saveEvent(SQLiteDatabase db, EventRecord event) {
        // The stream is found by database id when the record has one, otherwise by server stream
        // id, and it must already be stored. The record is then given both ids, which processEvent
        // relies on.
        StreamRecord stream = event.getStreamDatabaseId() != null ? Load.stream(db, event.getStreamDatabaseId()) : Load.stream(db, event.getStreamId());
        event.setStreamDatabaseId(stream.getDatabaseId());
        event.setStreamId(stream.id);
        // Matches first by stream and seq when the event has a seq, then by client id alone. The
        // client id finds, for example, the row sendMessage stored, which has a client_id but no
        // seq yet.
        Long known = event.hasSeq() ? queryLong(db, "SELECT _id FROM events WHERE stream_db_id = ? AND seq = ?", stream.getDatabaseId(), event.seq) : null;
        if (known == null && event.getClientId() != null) {
            EventRecord own = Load.eventByClientId(db, event.getClientId());
            known = own == null ? null : own.getDatabaseId();
        }
        if (known != null) {
            // A known event gets only the server's seq and timestamp; its type, contents and other
            // columns stay as stored.
            db.update("events", values("seq", event.seq, "timestamp", event.timestamp), "_id = ?", new String[]{String.valueOf(known)});
        } else {
            // A new event is inserted with its contents. A content with a value holds inline
            // bytes; one without carries the size and location of data on the server.
            known = db.insert("events", null, values("stream_db_id", stream.getDatabaseId(), "type", event.type, "seq", event.seq,
                    "client_seq", event.clientSeq, "client_id", event.getClientId(), "creator_id", event.creatorId, "timestamp", event.timestamp,
                    "target_seq", event.targetSeq, "member_id", event.memberId, "push_text", event.pushText));
            if (event.contents != null) {
                for (Content content : event.contents) {
                    db.insert("event_contents", null, values("event_db_id", known, "mime_type", content.mimeType, "value", content.value,
                            "size", content.size, "location", content.location));
                }
            }
        }
        // The record keeps the row id, which processEvent stores as the new message's event_db_id.
        event.setDatabaseId(known);
        // last_seq only grows. For example, with last_seq 7, seq 9 sets 9 while seq 4 leaves 7; a
        // null last_seq takes the first seq seen.
        if (event.hasSeq() && (stream.lastSeq == null || stream.lastSeq < event.seq)) {
            db.update("streams", values("last_seq", event.seq), "_id = ?", new String[]{String.valueOf(stream.getDatabaseId())});
        }
    }

    /**
     * Applies a saved message event to the conversation of its stream: a new message, which the
     * change listeners hear of, or this client's own message, now sent. Other events change nothing.
     */
    public void processEvent(SQLiteDatabase db, EventRecord event) {
        // Precondition: saveEvent has already run on this record, giving it its stream database
        // id, stream id and database id.
        ConversationImpl conversation = conversationOfStream(db, event.getStreamDatabaseId());
        // Only message events make messages. An event of a stream without a conversation, or of
        // any other type, is ignored.
        if (conversation == null || event.type == null || event.type != Event.TYPE_MESSAGE) {
            return;
        }
        // The client id, when present, matches the uuid sendMessage gave this client's own
        // message. Otherwise a name-based UUID is built from stream id and seq, so a repeat of the
        // same server event, e.g. stream S seq 3, finds the message made the first time.
        UUID uuid = event.getClientId() != null ? event.getClientId()
                : UUID.nameUUIDFromBytes((event.getStreamId() + ":" + event.seq).getBytes(StandardCharsets.UTF_8));
        MessageImpl message = Load.message(db, MessageImpl.idOf(uuid));
        if (message != null) {
            // An existing message gains a seq and the server's timestamp only when it has no seq
            // yet; this is reported as "isSent". Later repeats change nothing.
            if (message.getSeq() == null && event.hasSeq()) {
                db.update("messages", values("seq", event.seq, "sent_at", event.timestamp), "_id = ?",
                        new String[]{String.valueOf(message.getDatabaseId())});
                cache.update(Load.message(db, message.getDatabaseId()), "isSent");
            }
            return;
        }
        // A new message takes its sender, time and push text from the event and points at the
        // event's row.
        long messageDbId = db.insert("messages", null, values("uuid", uuid, "conversation_db_id", conversation.getDatabaseId(),
                "event_db_id", event.getDatabaseId(), "seq", event.seq, "sender", event.creatorId, "sent_at", event.timestamp,
                "push_text", event.pushText));
        if (event.contents != null) {
            for (Content content : event.contents) {
                // A content with a value becomes a COMPLETE part holding the bytes. One without
                // becomes READY_FOR_DOWNLOAD, carrying the size and location to fetch.
                MessagePart.TransferStatus status = content.value != null ? MessagePart.TransferStatus.COMPLETE : MessagePart.TransferStatus.READY_FOR_DOWNLOAD;
                db.insert("message_parts", null, values("message_db_id", messageDbId, "mime_type", content.mimeType,
                        "data", content.value, "transfer_status", status.ordinal(), "size", content.size, "location", content.location));
            }
        }
        // The cache is told while the caller's transaction is still open; the caller decides
        // whether it commits.
        cache.insert(Load.message(db, messageDbId));
    }

    // Blocked users

    /** Blocks a user here; pending, the block is yet to be posted to the server. */
    public void persistBlock(String userId, boolean pending) {
        // CONFLICT_REPLACE on user_id keeps one row per user, and the latest call wins; e.g.
        // persistBlock then persistUnblock leaves blocked = 0.
        db().insertWithOnConflict("blocked_users", null, values("user_id", userId, "blocked", 1, "pending", pending ? 1 : 0), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void persistUnblock(String userId, boolean pending) {
        db().insertWithOnConflict("blocked_users", null, values("user_id", userId, "blocked", 0, "pending", pending ? 1 : 0), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * blocked is 1 for blocks and 0 for unblocks. Only rows still pending are returned, sorted by
     * user id.
     */
    private List<String> pendingUsers(int blocked) {
        List<String> users = new ArrayList<String>();
        Cursor cursor = db().rawQuery("SELECT user_id FROM blocked_users WHERE blocked = ? AND pending = 1 ORDER BY user_id",
                new String[]{String.valueOf(blocked)});
        try {
            while (cursor.moveToNext()) {
                users.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public List<String> getPendingBlocks() {
        return pendingUsers(1);
    }

    public List<String> getPendingUnblocks() {
        return pendingUsers(0);
    }

    public void markBlockPosted(String userId) {
        // Clears pending only while the row is still a block, so an unblock stored since then
        // stays pending.
        db().update("blocked_users", values("pending", 0), "user_id = ? AND blocked = 1", new String[]{userId});
    }

    /** An unblock the server took leaves nothing to keep. */
    public void markUnblockPosted(String userId) {
        // Deletes only while the row is still an unblock, so a block stored since then is kept.
        db().delete("blocked_users", "user_id = ? AND blocked = 0", new String[]{userId});
    }
}
