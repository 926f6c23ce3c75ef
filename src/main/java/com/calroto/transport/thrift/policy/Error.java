/*
 * A server error carried in a policy reply: its code, its message and its string parameters.
 */
package com.calroto.transport.thrift.policy;

import java.util.Map;

public class Error {
    public ErrorCode code;
    public String message;
    public Map<String, String> params;

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
