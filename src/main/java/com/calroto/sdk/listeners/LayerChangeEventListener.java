package com.calroto.sdk.listeners;

import com.calroto.sdk.changes.LayerChangeEvent;

/**
 * Hears of inserted, updated and deleted conversations and messages. Implement MainThread to be
 * called on the main thread, BackgroundThread to be called on a background thread.
 */
public interface LayerChangeEventListener {

    interface BackgroundThread extends LayerChangeEventListener {
        void onEventAsync(LayerChangeEvent event);

        /** Implemented by the query controllers. */
        interface Weak extends BackgroundThread {
        }
    }

    interface MainThread extends LayerChangeEventListener {
        void onEventMainThread(LayerChangeEvent event);
    }
}
