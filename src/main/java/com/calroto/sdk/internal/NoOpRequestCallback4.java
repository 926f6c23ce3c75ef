package com.calroto.sdk.internal;

import com.calroto.common.requests.Request;

/**
 * Discards the request outcome, so a failed request produces no notification at all.
 */
class NoOpRequestCallback4 implements Request.Callback {

    final LayerClientImpl client;

    NoOpRequestCallback4(LayerClientImpl layerClientImpl) {
        client = layerClientImpl;
    }

    @Override
    public void onSuccess(Request request) {
    }

    @Override
    public void onFailure(Request request, Throwable throwable) {
    }
}
