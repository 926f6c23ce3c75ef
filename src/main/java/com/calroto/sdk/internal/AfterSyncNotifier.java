/*
 * Tells each registered sync listener that sync has finished.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerSyncListener;

import java.util.Iterator;

class AfterSyncNotifier implements Runnable {

    final LayerClientImpl client;

    AfterSyncNotifier(LayerClientImpl client) {
        this.client = client;
    }

    public void run() {
        // Calling the listener in the update clause runs it once for each true hasNext; the loop
        // body stays empty.
        for (Iterator<LayerSyncListener> iterator = client.syncListeners.iterator(); iterator.hasNext(); iterator.next().onAfterSync(client)) {
        }
    }
}
