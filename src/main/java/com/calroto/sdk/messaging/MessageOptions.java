package com.calroto.sdk.messaging;

public final class MessageOptions {

    private String pushNotificationMessage;

    /**
     * The text of the push notification the other participants get for this message.
     */
    public MessageOptions pushNotificationMessage(String text) {
        this.pushNotificationMessage = text;
        return this;
    }

    public String getPushNotificationMessage() {
        return pushNotificationMessage;
    }
}
