package com.calroto.sdk.messaging;

public final class ConversationOptions {

    private boolean distinct = true;

    /**
     * A distinct conversation is the only one of its participants: asking for a new one returns
     * the one that exists. Non-distinct conversations of the same participants may be many.
     */
    public ConversationOptions distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public boolean isDistinct() {
        return distinct;
    }
}
