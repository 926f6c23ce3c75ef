package com.calroto.sdk.changes;

/**
 * One change of a conversation or message. An UPDATE names the attribute that changed.
 */
public class LayerChange {

    public enum Type {
        INSERT,
        UPDATE,
        DELETE
    }

    private final Type changeType;
    private final Object object;
    private final String attributeName;

    public LayerChange(Type changeType, Object object, String attributeName) {
        this.changeType = changeType;
        this.object = object;
        this.attributeName = attributeName;
    }

    public Type getChangeType() {
        return changeType;
    }

    public Object getObject() {
        return object;
    }

    public String getAttributeName() {
        return attributeName;
    }
}
