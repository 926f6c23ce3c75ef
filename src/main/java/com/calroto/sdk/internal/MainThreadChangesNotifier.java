/*
 * Runnable that hands a batch of changes to every main-thread change listener through
 * onEventMainThread.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

import java.util.Iterator;
import java.util.List;

class MainThreadChangesNotifier implements Runnable {

    final LayerClientImpl client;
    final List changes;

    MainThreadChangesNotifier(LayerClientImpl client, List changes) {
        this.client = client;
        this.changes = changes;
    }

    public void run() {
        Iterator<LayerChangeEventListener.MainThread> iterator = client.mainThreadChangeListeners.iterator();
        while (iterator.hasNext()) {
            // Each listener gets its own LayerChangeEvent built from the same client and changes
            // list; this run method does not switch threads itself.
            iterator.next().onEventMainThread(new LayerChangeEvent(client, changes));
        }
    }
}
