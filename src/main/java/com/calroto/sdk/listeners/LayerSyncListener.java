/*
 * Hears before and after each sync, and of a sync's errors, which are given together as one list.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

import java.util.List;

public interface LayerSyncListener {
    void onBeforeSync(LayerClient client);

    void onAfterSync(LayerClient client);

    void onSyncError(LayerClient client, List<LayerException> exceptions);
}
