/*
 * Runnable that reports one object-level failure to every registered object exception listener on
 * the client.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.listeners.LayerObjectExceptionListener;

import java.util.Iterator;

class ObjectErrorNotifier implements Runnable {

    final LayerClientImpl client;
    final LayerObjectException exception;

    ObjectErrorNotifier(LayerClientImpl client, LayerObjectException exception) {
        this.client = client;
        this.exception = exception;
    }

    public void run() {
        // The field's declared type already matches, so this test only filters out null: a null
        // exception reaches no listener.
        if (exception instanceof LayerObjectException) {
            Iterator<LayerObjectExceptionListener> iterator = client.objectExceptionListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onObjectError(client, exception);
            }
        }
    }
}
