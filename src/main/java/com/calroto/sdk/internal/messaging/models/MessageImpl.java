/*
 * Holds a message: its UUID, options and part list are fixed, while database id, seq and sent time
 * can change after loading. ChangeableCache.intern copies those three, plus each part's transfer
 * state, onto the cached instance when a newer load of the same id comes in. Sent state depends
 * only on whether seq is set. The conversation is not held but looked up through the client by its
 * UUID, so setClient must have run on this instance first.
 */
package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A message. Its UUID is the client id of its event, so sender and recipients know it by the same
 * id. It has a seq, its position, once the server holds it.
 */
public class MessageImpl implements Message {
    /**
     * Not final because intern overwrites it on the cached instance with the database id of each
     * newer load.
     */
    private Long databaseId;
    private final UUID uuid;
    private UUID conversationUuid;
    private String sender;
    private Date sentAt;
    /**
     * Null until the server holds the message; isSent reads only this field.
     */
    private Integer seq;
    private final MessageOptions options = new MessageOptions();
    /**
     * intern pairs these parts with a newer load's parts by index, so both must list the same
     * parts in the same order.
     */
    private final List<MessagePart> parts = new ArrayList<MessagePart>();
    private LayerClientImpl client;

    public MessageImpl(Long databaseId, UUID uuid) {
        this.databaseId = databaseId;
        this.uuid = uuid;
    }

    public static Uri idOf(UUID uuid) {
        return Uri.parse("layer:///messages/" + uuid);
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setConversationUuid(UUID conversationUuid) {
        this.conversationUuid = conversationUuid;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setClient(LayerClientImpl client) {
        this.client = client;
    }

    /** Adds a part and makes this message its owner. */
    public void addPart(MessagePartImpl part) {
        // The owner is set before the part joins the list, so no part in the list is left without
        // its message.
        part.setMessage(this);
        parts.add(part);
    }

    @Override
    public Uri getId() {
        return idOf(uuid);
    }

    @Override
    public Conversation getConversation() {
        // Null when no conversation UUID was set. Otherwise the client resolves the URI; a client
        // that is still null throws here.
        return conversationUuid == null ? null : (Conversation) client.get(ConversationImpl.idOf(conversationUuid));
    }

    @Override
    public List<MessagePart> getMessageParts() {
        // Returns the live list itself, so a caller's changes alter this message.
        return parts;
    }

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public Date getSentAt() {
        return sentAt;
    }

    @Override
    public boolean isSent() {
        return seq != null;
    }

    @Override
    public MessageOptions getOptions() {
        return options;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageImpl && uuid.equals(((MessageImpl) o).uuid);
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
