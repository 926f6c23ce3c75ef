/*
 * One part of a message: its MIME type, its bytes, and how far its content stands in upload or
 * download.
 */
package com.calroto.sdk.messaging;

import com.calroto.sdk.query.Queryable;

public interface MessagePart extends Queryable {

    enum TransferStatus {
        AWAITING_UPLOAD,
        UPLOADING,
        READY_FOR_DOWNLOAD,
        DOWNLOADING,
        COMPLETE
    }

    Message getMessage();

    String getMimeType();

    byte[] getData();

    TransferStatus getTransferStatus();
}
