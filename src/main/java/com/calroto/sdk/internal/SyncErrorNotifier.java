/*
 * Runnable that passes one list of sync errors, along with the client, to every sync listener.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerSyncListener;

import java.util.Iterator;
import java.util.List;

class SyncErrorNotifier implements Runnable {

    final LayerClientImpl client;
    final List errors;

    SyncErrorNotifier(LayerClientImpl client, List errors) {
        this.client = client;
        // The same list instance goes to every listener.
        this.errors = errors;
    }

    public void run() {
        Iterator<LayerSyncListener> iterator = client.syncListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onSyncError(client, errors);
        }
    }
}
