package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stored conversation. Its id holds the UUID of its stream on the server; what it reads and
 * writes goes through the client that loaded it.
 */
public class ConversationImpl implements Conversation {
    private final Long databaseId;
    private final UUID uuid;
    private final Long streamDatabaseId;
    private final boolean distinct;
    /**
     * Null until setClient runs, and every forwarding method dereferences it, so calling them
     * earlier throws NullPointerException.
     */
    private LayerClientImpl client;

    public ConversationImpl(Long databaseId, UUID uuid, Long streamDatabaseId, boolean distinct) {
        this.databaseId = databaseId;
        this.uuid = uuid;
        this.streamDatabaseId = streamDatabaseId;
        this.distinct = distinct;
    }

    public static Uri idOf(UUID uuid) {
        return Uri.parse("layer:///conversations/" + uuid);
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Long getStreamDatabaseId() {
        return streamDatabaseId;
    }

    public boolean isDistinct() {
        return distinct;
    }

    /**
     * ChangeableCache.intern calls this only for an object it has not cached yet. A later load of
     * the same id is dropped for the cached one, which keeps its client.
     */
    public void setClient(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public Uri getId() {
        return idOf(uuid);
    }

    @Override
    public List<String> getParticipants() {
        return client.getParticipants(this);
    }

    @Override
    public Map<String, Object> getMetadata() {
        return client.getMetadata(this);
    }

    @Override
    public void putMetadataAtKeyPath(String keyPath, String value) {
        client.putMetadata(this, keyPath, value);
    }

    @Override
    public void send(Message message) {
        client.send(this, (MessageImpl) message);
    }

    @Override
    public void send(LayerTypingIndicatorListener.TypingIndicator indicator) {
        client.sendTypingIndicator(this, indicator);
    }

    /**
     * Database ids and the distinct flag play no part, so this stays consistent with hashCode and
     * with the cache's lookup by URI.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationImpl && uuid.equals(((ConversationImpl) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return getId().toString();
    }
}
