package com.calroto.sdk.internal;

/**
 * Runs sync passes on the session's sync executor: local changes go to the server, then the
 * server's streams, metadata and missing events come into the store.
 */
final class SyncQueue {
    final LayerClientImpl client;
    final LayerSession session;

    SyncQueue(LayerClientImpl client, LayerSession session) {
        this.client = client;
        this.session = session;
    }

    /** Queues a sync pass. */
    void process() {
        session.getSyncController().execute(new Runnable() {
            @Override
            public void run() {
                pass();
            }
        });
    }

    void pass() {
        client.runOnCallbackThread(new BeforeSyncNotifier(client));
        client.dispatchChanges();
        client.runOnCallbackThread(new AfterSyncNotifier(client));
    }
}
