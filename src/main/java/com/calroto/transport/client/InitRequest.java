/*
 * Builds an "init" request posted to the owner's sync endpoint with the owner's init body and this
 * request's signed flag, and treats any parsed response as success by returning true.
 */
package com.calroto.transport.client;

import com.d.a.af;

import java.io.IOException;

import org.json.JSONException;

/**
 * "init" request.
 */
final class InitRequest implements SyncClient.RequestTask {
    final SyncClient owner;
    final boolean signed;

    InitRequest(SyncClient owner, boolean signed) {
        this.owner = owner;
        this.signed = signed;
    }

    @Override
    public final af buildRequest() throws IOException, JSONException {
        return owner.httpClient.post(
                owner.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(owner, "init"),
                owner.initBody(),
                this.signed
        );
    }

    /**
     * Ignores both arguments, so the result is true for every response it receives.
     */
    @Override
    public final Object parseResponse(af rawResponse, SyncResponse parsedResponse) {
        return true;
    }
}
