package com.calroto.sdk.internal.policy;

import com.calroto.sdk.policy.Policy;

/**
 * A policy on one user. Two are equal when their type and user id are, so sets of policies built
 * apart can be compared.
 */
public class PolicyImpl implements Policy {
    private final PolicyType policyType;
    private final String userId;

    public PolicyImpl(PolicyType policyType, String userId) {
        this.policyType = policyType;
        this.userId = userId;
    }

    @Override
    public PolicyType getPolicyType() {
        return policyType;
    }

    @Override
    public String getSentByUserID() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Policy)) return false;
        Policy other = (Policy) o;
        return policyType == other.getPolicyType()
                && (userId == null ? other.getSentByUserID() == null : userId.equals(other.getSentByUserID()));
    }

    @Override
    public int hashCode() {
        return 31 * policyType.hashCode() + (userId == null ? 0 : userId.hashCode());
    }

    @Override
    public String toString() {
        return policyType + " " + userId;
    }
}
