package com.calroto.sdk.query;

/**
 * A test of one property: Conversation.Property.PARTICIPANTS against user ids (a String[] or a
 * collection, order ignored), or Message.Property.CONVERSATION against a conversation.
 */
public final class Predicate {

    public enum Operator {
        EQUAL_TO
    }

    private final Enum<?> property;
    private final Operator operator;
    private final Object value;

    public Predicate(Enum<?> property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    public Enum<?> getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
