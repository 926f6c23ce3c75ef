package com.pelvofen;

import java.io.IOException;

/**
 * Sends the stored access token with every API call as a bearer token.
 */
public final class AuthRequestInitializer implements com.google.a.a.c.r {
    private final PreferencesHelper preferencesHelper;

    public AuthRequestInitializer(PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void a(java.net.HttpURLConnection request) throws IOException {
        final String token = preferencesHelper.getAccessToken();
        if (token != null) request.setRequestProperty("Authorization", "Bearer " + token);
    }
}
