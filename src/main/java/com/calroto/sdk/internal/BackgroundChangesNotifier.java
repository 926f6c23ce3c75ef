/*
 * Runnable that hands a batch of changes to every background-thread change listener through
 * onEventAsync.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

import java.util.Iterator;
import java.util.List;

class BackgroundChangesNotifier implements Runnable {

    final LayerClientImpl client;
    final List changes;

    BackgroundChangesNotifier(LayerClientImpl client, List changes) {
        this.client = client;
        this.changes = changes;
    }

    public void run() {
        Iterator<LayerChangeEventListener.BackgroundThread> iterator = client.backgroundChangeListeners.iterator();
        while (iterator.hasNext()) {
            // A fresh LayerChangeEvent is built for each listener, each from the same client and
            // changes list.
            iterator.next().onEventAsync(new LayerChangeEvent(client, changes));
        }
    }
}
