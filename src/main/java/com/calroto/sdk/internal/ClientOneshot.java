/*
 * Oneshot timer bound to a client: construction hands the executor to Oneshot, and on firing it
 * calls back into the client's onOneshotElapsed.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.internal.utils.timer.Oneshot;

import java.util.concurrent.ScheduledThreadPoolExecutor;

class ClientOneshot extends Oneshot {

    final LayerClientImpl client;

    ClientOneshot(LayerClientImpl client, ScheduledThreadPoolExecutor executor) {
        super(executor);

        this.client = client;
    }

    public void run() {
        client.onOneshotElapsed();
    }
}
