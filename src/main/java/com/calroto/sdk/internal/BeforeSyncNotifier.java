/*
 * Runnable that tells every registered sync listener a sync is about to start, passing only the
 * client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerSyncListener;

import java.util.Iterator;

class BeforeSyncNotifier implements Runnable {

    final LayerClientImpl client;

    BeforeSyncNotifier(LayerClientImpl client) {
        this.client = client;
    }

    public void run() {
        // This is the same collection the after-sync and sync-error notifiers iterate.
        Iterator<LayerSyncListener> iterator = client.syncListeners.iterator();
        while(iterator.hasNext()) {
            iterator.next().onBeforeSync(client);
        }
    }
}
