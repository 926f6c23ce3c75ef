/*
 * Request callback whose success and failure handlers are both empty, so neither outcome reaches
 * the client it holds.
 */
package com.calroto.sdk.internal;

import com.calroto.common.requests.Request;

class PushTokenRequestCallback implements Request.Callback {

    final LayerClientImpl client;

    PushTokenRequestCallback(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Request request) {
    }

    @Override
    public void onFailure(Request request, Throwable throwable) {
    }
}
