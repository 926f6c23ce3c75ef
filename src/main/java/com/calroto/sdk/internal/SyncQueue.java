package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.syncrecon.SyncableChange;
import com.calroto.transport.client.ErrorRetryPolicy;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.StreamRecord;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncException;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs sync passes on the session's sync executor, one queued at a time: the local changes go to
 * the server in the order they were made, then the user's streams, their metadata and the events
 * not yet here come into the store. The change listeners hear of what changed. Each pass also
 * starts a sync of the block policies.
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
                SyncCall call = new SyncCall();
                syncClient.postEvent(event, event.getStreamId(), call);
                EventRecord posted = (EventRecord) call.await();
                posted.setStreamId(event.getStreamId());
                // Stored and applied in one transaction, as a pushed event is.
                new PushEventCallback(client, posted).execute(null);
                break;
        }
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
