/*
 * Opens a content upload for a stream: buildRequest adds the upload type and length to the
 * client's headers and sends a bodiless request to streams/<streamId>/content, and parseResponse
 * returns the upload-content-location value read from the response.
 */
package com.calroto.transport.client;

import com.d.a.af;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

final class StartContentUploadRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final UUID streamId;
    final String contentType;
    final long contentLength;

    /**
     * The parameter order is content type, then length, then stream id.
     */
    StartContentUploadRequest(SyncClient client, String contentType, long contentLength, UUID streamId) {
        this.client = client;
        this.streamId = streamId;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override public final Object parseResponse(af response, SyncResponse syncResponse) {
        return response.a("upload-content-location");
    }

    @Override public final af buildRequest() throws IOException, JSONException {
        Map extraHeaders = client.getHeaders();
        extraHeaders.put("Upload-Content-Type", Arrays.asList(contentType));
        // Header values are single-element lists, so a length of 1048576 is sent as the string
        // "1048576".
        extraHeaders.put("Upload-Content-Length", Arrays.asList(String.valueOf(contentLength)));

        return client.httpClient.send(client.endpoints.getSyncEndpoint(), SyncClient.buildUrl(client,
                "streams/" + streamId + "/content"), extraHeaders, null);
    }
}
