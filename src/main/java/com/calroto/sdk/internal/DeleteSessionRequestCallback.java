/*
 * Request callback whose success and failure handlers both do nothing, so the request's outcome
 * never changes client state.
 */
package com.calroto.sdk.internal;

import com.calroto.common.requests.Request;

class DeleteSessionRequestCallback implements Request.Callback {

    final LayerClientImpl client;

    DeleteSessionRequestCallback(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Request request) {

    }

    @Override
    public void onFailure(Request request, Throwable throwable) {

    }
}
