/*
 * The error codes that a policy reply's Error can carry.
 */
package com.calroto.transport.thrift.policy;

public enum ErrorCode {
    POLICY_UNSPECIFIED_ERROR, POLICY_REQUEST_TIMEOUT, POLICY_INTERNAL_SERVER_ERROR,
    POLICY_SERVICE_UNAVAILABLE
}
