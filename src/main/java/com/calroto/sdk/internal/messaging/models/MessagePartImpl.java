package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

/**
 * One part of a message: a MIME type and its data, held inline.
 */
public class MessagePartImpl implements MessagePart {
    private Long databaseId;
    private final String mimeType;
    private final byte[] data;
    private final TransferStatus transferStatus;
    private MessageImpl message;

    public MessagePartImpl(Long databaseId, String mimeType, byte[] data, TransferStatus transferStatus) {
        this.databaseId = databaseId;
        this.mimeType = mimeType;
        this.data = data;
        this.transferStatus = transferStatus;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    void setMessage(MessageImpl message) {
        this.message = message;
    }

    /** The message's id with the part's own, or null while the part is not stored. */
    @Override
    public Uri getId() {
        return databaseId == null ? null : Uri.parse(message.getId() + "/parts/" + databaseId);
    }

    @Override
    public Message getMessage() {
        return message;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public TransferStatus getTransferStatus() {
        return transferStatus;
    }
}
