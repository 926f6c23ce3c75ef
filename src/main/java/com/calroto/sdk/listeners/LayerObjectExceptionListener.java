/*
 * Receives each LayerObjectException the client reports, together with that client.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerObjectException;

public interface LayerObjectExceptionListener {
    void onObjectError(LayerClient client, LayerObjectException exception);
}
