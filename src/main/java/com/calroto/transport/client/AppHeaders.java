/*
 * Keeps the app id, user id, device id and user agent given at construction; applyHeaders passes
 * the app id and user agent as name/value strings through two chained b calls on the given request
 * and returns what the second call returns.
 */
package com.calroto.transport.client;

import java.util.UUID;

/**
 * Holds information about the currently running application.
 */
public class AppHeaders {
    private final Integer protocolVersion = 7;
    private final UUID appId;
    private final String userId;
    private final String deviceId;
    private final String userAgent;

    public AppHeaders(UUID appId, String userId, String deviceId, String userAgent) {
        this.appId = appId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.userAgent = userAgent;
    }

    public UUID getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Null becomes an empty string, so b never receives null or the text "null" for a missing
     * value.
     */
    private static String toStringOrEmpty(Object o) {
        return o == null ? "" : o.toString();
    }

    public com.d.a.ac.a_2 applyHeaders(com.d.a.ac.a_2 request) {
        return request
                .b("LAYER-APP-ID", toStringOrEmpty(getAppId()))
                .b("User-Agent", toStringOrEmpty(getUserAgent()));
    }
}
