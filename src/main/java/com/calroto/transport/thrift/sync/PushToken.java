package com.calroto.transport.thrift.sync;

/** A device's push token, registered for the signed-in user. */
public class PushToken {
    public String token;
    public PushTokenType type;

    public PushToken() {
    }

    public PushToken(String token, PushTokenType type) {
        this.token = token;
        this.type = type;
    }
}
