package com.calroto.sdk.policy;

/**
 * A rule the authenticated user set on another user, e.g. blocking their messages.
 */
public interface Policy {

    enum PolicyType {
        BLOCK
    }

    PolicyType getPolicyType();

    String getSentByUserID();
}
