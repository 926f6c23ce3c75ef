/*
 * Runnable that tells every policy listener which policies were added and which were removed,
 * passing both lists unchanged.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerPolicyListener;

import java.util.Iterator;
import java.util.List;

class PolicyListUpdateNotifier implements Runnable {

    final LayerClientImpl client;
    final List removedPolicies;
    final List addedPolicies;

    /**
     * The constructor takes added before removed, the reverse of the field order; the listener
     * call uses the constructor's order.
     */
    PolicyListUpdateNotifier(LayerClientImpl client, List addedPolicies, List removedPolicies) {
        this.client = client;
        this.addedPolicies = addedPolicies;
        this.removedPolicies = removedPolicies;
    }

    public void run() {
        Iterator<LayerPolicyListener> iterator = client.policyListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPolicyListUpdate(client, addedPolicies, removedPolicies);
        }
    }
}
