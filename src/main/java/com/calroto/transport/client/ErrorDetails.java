/*
 * Holds one error as a ClientErrorCode, a message and a map of string parameters. Instances come
 * from two static factories that convert policy and sync Thrift errors. Each factory maps the
 * error's own code through the matching ClientErrorCode converter and turns a null error into a
 * null result.
 */
package com.calroto.transport.client;

import java.util.Map;

public class ErrorDetails {
    final ClientErrorCode code;
    final String message;
    final Map<String,String> params;

    /**
     * Private, so fromPolicyError and fromSyncError are the only ways to build one; the params map
     * is stored as given.
     */
    private ErrorDetails(ClientErrorCode code, String message,
                         Map<String, String> params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

    /**
     * Retrieves the error code enum for this Error
     *
     * @return The enum error type.
     */
    public ClientErrorCode getCode() {
        return code;
    }

    /**
     * Retrieves the Error Message for this error
     *
     * @return Error message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns null rather than throwing when error is null, so callers must check the result.
     */
    public static ErrorDetails fromPolicyError(com.calroto.transport.thrift.policy.Error error) {
        return error == null ? null
                : new ErrorDetails(ClientErrorCode.fromPolicyCode(error.getCode()),
                error.getMessage(), error.getParams());
    }

    public static ErrorDetails fromSyncError(com.calroto.transport.thrift.sync.Error error) {
        return error == null ? null
                : new ErrorDetails(ClientErrorCode.fromSyncCode(error.getCode()),
                error.getMessage(), error.getParams());
    }
}
