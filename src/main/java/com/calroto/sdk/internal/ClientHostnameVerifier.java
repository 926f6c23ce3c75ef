/*
 * TLS hostname check that rejects missing input and otherwise defers to the platform's default
 * verifier.
 */
package com.calroto.sdk.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class ClientHostnameVerifier implements HostnameVerifier {

    final LayerClientImpl client;

    ClientHostnameVerifier(LayerClientImpl client) {
        this.client = client;
    }

    public boolean verify(String hostname, SSLSession session) {
        // A null hostname or session fails at once rather than reaching the default verifier.
        if (hostname == null || session == null) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
