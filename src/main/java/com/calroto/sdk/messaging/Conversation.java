package com.calroto.sdk.messaging;

import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.query.Queryable;

import java.util.List;
import java.util.Map;

/**
 * A conversation between users. Two conversations are equal when their ids are.
 */
public interface Conversation extends Queryable {

    enum Property {
        PARTICIPANTS
    }

    /** The user ids of the participants, the authenticated user included. */
    List<String> getParticipants();

    /** The metadata: this client's values over those the server holds. */
    Map<String, Object> getMetadata();

    /** Sets one metadata value and sends it to the server; the key path is taken as one key. */
    void putMetadataAtKeyPath(String keyPath, String value);

    /** Stores the message, tells the change listeners and sends it to the other participants. */
    void send(Message message);

    void send(LayerTypingIndicatorListener.TypingIndicator indicator);
}
