package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One part of a message: a MIME type and its data, held inline or, when too large for that, in a
 * file here that is uploaded to, or downloaded from, a location on the server.
 */
public class MessagePartImpl implements MessagePart {
    private Long databaseId;
    private final String mimeType;
    private final byte[] data;
    private TransferStatus transferStatus;
    private Long size;
    private String location;
    private File file;
    private MessageImpl message;

    public MessagePartImpl(Long databaseId, String mimeType, byte[] data, TransferStatus transferStatus) {
        this.databaseId = databaseId;
        this.mimeType = mimeType;
        this.data = data;
        this.transferStatus = transferStatus;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    /** The transfer of a part not held inline: its status, size, location on the server and file here. */
    public void setTransfer(TransferStatus transferStatus, Long size, String location, File file) {
        this.transferStatus = transferStatus;
        this.size = size;
        this.location = location;
        this.file = file;
    }

    public Long getSize() {
        return size;
    }

    public String getLocation() {
        return location;
    }

    public File getFile() {
        return file;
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

    /** The inline data, else the bytes of the part's file, once there is one; null while there is none. */
    @Override
    public byte[] getData() {
        if (data != null || file == null) {
            return data;
        }
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return bytes;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public TransferStatus getTransferStatus() {
        return transferStatus;
    }
}
