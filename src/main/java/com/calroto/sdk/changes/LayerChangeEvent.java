/*
 * Pairs the changes from one dispatch with the client they came from; getChanges returns the list
 * it was built with.
 */
package com.calroto.sdk.changes;

import com.calroto.sdk.LayerClient;

import java.util.List;

public class LayerChangeEvent {

    private final LayerClient client;
    private final List<LayerChange> changes;

    public LayerChangeEvent(LayerClient client, List<LayerChange> changes) {
        this.client = client;
        this.changes = changes;
    }

    public List<LayerChange> getChanges() {
        return changes;
    }
}
