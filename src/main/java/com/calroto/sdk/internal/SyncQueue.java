package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.content.ContentTransport;
import com.calroto.sdk.internal.content.DownloadAssistant;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.syncrecon.SyncableChange;
import com.calroto.sdk.internal.syncrecon.sync.UploadEntity;
import com.calroto.sdk.internal.utils.FileUtils;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.client.ErrorReason;
import com.calroto.transport.client.ErrorRetryPolicy;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.StreamRecord;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncException;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs sync passes on the session's sync executor, one queued at a time: the local changes go to
 * the server in the order they were made, then the user's streams, their metadata and the events
 * not yet here come into the store. The change listeners hear of what changed. Each pass also
 * starts a sync of the block policies. Parts too large to go inline go through the content
 * transfer: uploaded before their event is posted, downloaded once their event is here.
 */
final class SyncQueue {
    final LayerClientImpl client;
    final LayerSession session;
    private final AtomicBoolean queued = new AtomicBoolean();

    SyncQueue(LayerClientImpl client, LayerSession session) {
        this.client = client;
        this.session = session;
    }

    /** Queues a sync pass, unless one is queued and not yet started. */
    void process() {
        if (!queued.compareAndSet(false, true)) {
            return;
        }
        session.getSyncController().execute(new Runnable() {
            @Override
            public void run() {
                queued.set(false);
                pass();
            }
        });
    }

    void pass() {
        client.runOnCallbackThread(new BeforeSyncNotifier(client));
        session.getPolicyManager().syncPolicies();
        try {
            if (sendChanges()) {
                fetch();
            }
        } catch (SyncException e) {
            client.notifySyncError(Collections.singletonList(new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, e.getMessage(), e)));
        }
        client.dispatchChanges();
        download();
        client.runOnCallbackThread(new AfterSyncNotifier(client));
    }

    /**
     * Sends the queued changes. A change the server refuses for good is dropped and its object's
     * listeners hear of it; any other failure ends the pass, to be tried again by the next one.
     */
    private boolean sendChanges() {
        SyncPersistence persistence = session.getSyncPersistence();
        for (SyncableChange change : persistence.getSyncableChanges()) {
            try {
                send(change);
            } catch (SyncException e) {
                if (e.getType() != ErrorRetryPolicy.UNRECOVERABLE) {
                    client.notifySyncError(Collections.singletonList(new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, e.getMessage(), e)));
                    return false;
                }
                client.notifyObjectError(new LayerObjectException(LayerException.Type.UNDEFINED_SYNC_FAILURE, change, e.getMessage(), e));
            }
            persistence.removeSyncableChange(change);
        }
        return true;
    }

    private void send(SyncableChange change) throws SyncException {
        SyncPersistence persistence = session.getSyncPersistence();
        SyncClient syncClient = session.getSyncClient();
        switch (change.getType()) {
            case CREATE_STREAM:
                persistence.streamCreated(change.getObjectId(), syncClient.createStream(persistence.getStream(change.getObjectId())));
                break;
            case SET_METADATA:
                Map<String, String> local = persistence.getLocalMetadata(change.getObjectId());
                if (!local.isEmpty()) {
                    StreamMetadata metadata = new StreamMetadata();
                    metadata.values = local;
                    StreamRecord stream = persistence.getStream(change.getObjectId());
                    persistence.saveMetadata(stream.getDatabaseId(), syncClient.setStreamMetadata(null, stream.id, metadata));
                }
                break;
            case POST_EVENT:
                EventRecord event = persistence.getEvent(change.getObjectId());
                upload(event);
                SyncCall call = new SyncCall();
                syncClient.postEvent(event, event.getStreamId(), call);
                EventRecord posted = (EventRecord) call.await();
                posted.setStreamId(event.getStreamId());
                // Stored and applied in one transaction, as a pushed event is.
                new PushEventCallback(client, posted).execute(null);
                break;
        }
    }

    /**
     * Uploads the parts of the event's message that are not held inline, each from the offset the
     * server has (the location is kept, so a retry resumes), and names each in the event's contents.
     */
    private void upload(EventRecord event) throws SyncException {
        SyncPersistence persistence = session.getSyncPersistence();
        ContentTransport transport = client.contentTransport;
        List<MessagePart> parts = persistence.getMessage(MessageImpl.idOf(event.getClientId())).getMessageParts();
        for (int i = 0; i < parts.size(); i++) {
            MessagePartImpl part = (MessagePartImpl) parts.get(i);
            if (part.getTransferStatus() == MessagePart.TransferStatus.AWAITING_UPLOAD) {
                String location = session.getSyncClient().startContentUpload(part.getMimeType(), part.getSize(), event.getStreamId());
                persistence.setTransfer(part, MessagePart.TransferStatus.UPLOADING, location, part.getFile());
            }
            if (part.getTransferStatus() == MessagePart.TransferStatus.UPLOADING) {
                try {
                    long offset = transport.getUploadOffset(part.getLocation(), part.getSize());
                    transport.upload(part.getFile(), part.getLocation(), offset, new UploadEntity(part.getFile(), offset, part.getMimeType()));
                } catch (IOException | LayerException e) {
                    throw new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.CONNECTION_ERROR, e.getMessage(), e);
                }
                persistence.setTransfer(part, MessagePart.TransferStatus.COMPLETE, part.getLocation(), part.getFile());
            }
            event.contents.get(i).location = part.getLocation();
        }
    }

    /**
     * Downloads the parts that name only a location into the content folder: through the download
     * manager where the transport can, else as a stream. One that fails is ready to download again.
     */
    void download() {
        SyncPersistence persistence = session.getSyncPersistence();
        ContentTransport transport = client.contentTransport;
        for (final MessagePartImpl part : persistence.getMessageParts(MessagePart.TransferStatus.READY_FOR_DOWNLOAD)) {
            persistence.setTransfer(part, MessagePart.TransferStatus.DOWNLOADING, part.getLocation(), null);
            client.dispatchChanges();
            if (transport.canDownload()) {
                transport.download(part.getLocation(), persistence.contentPath(part.getDatabaseId()), part.getSize(), new DownloadAssistant.DownloadInfo.Callback() {
                    public void onError(int reason) {
                        downloaded(part, null);
                    }

                    public void onProgress(long fileSize, long bytesDownloaded) {
                    }

                    public void onComplete(String path) {
                        downloaded(part, new File(path));
                    }
                });
                continue;
            }
            File file = persistence.contentFile(part.getDatabaseId());
            try {
                InputStream in = transport.getContentStream(part.getLocation(), part.getSize(), 0L);
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    FileUtils.copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
                downloaded(part, file);
            } catch (IOException | LayerException e) {
                downloaded(part, null);
                client.notifySyncError(Collections.singletonList(new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, e.getMessage(), e)));
            }
        }
    }

    /** On the sync executor: the part is complete in its file, or without one ready to download again. */
    private void downloaded(final MessagePartImpl part, final File file) {
        session.getSyncController().execute(new Runnable() {
            @Override
            public void run() {
                session.getSyncPersistence().setTransfer(part, file == null ? MessagePart.TransferStatus.READY_FOR_DOWNLOAD
                        : MessagePart.TransferStatus.COMPLETE, part.getLocation(), file);
                client.dispatchChanges();
            }
        });
    }

    /** Takes in the user's streams, their metadata changes and the events missing here. */
    private void fetch() throws SyncException {
        SyncPersistence persistence = session.getSyncPersistence();
        SyncClient syncClient = session.getSyncClient();
        List<StreamRecord> streams = syncClient.getUserStreams(syncClient.getSession().getUserId());
        for (StreamRecord stream : streams) {
            persistence.saveStream(stream);
            Long streamDbId = persistence.findStream(stream.id).getDatabaseId();
            persistence.saveMetadata(streamDbId, syncClient.getStreamMetadata(persistence.getMetadataVersion(streamDbId), stream.id));
        }
        for (StreamRecord stream : persistence.getUnsyncedStreams()) {
            for (Integer seq : persistence.getMissingSeqs(stream)) {
                SyncCall call = new SyncCall();
                syncClient.getEvent(stream.id, seq, call);
                EventRecord event = (EventRecord) call.await();
                event.setStreamId(stream.id);
                new PushEventCallback(client, event).execute(null);
            }
        }
    }
}
