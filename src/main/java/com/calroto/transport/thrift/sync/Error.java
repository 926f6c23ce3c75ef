/*
 * Holds one error reply: a code, a message and string parameters. The three-argument constructor
 * fills them, the empty one leaves them null, and the getters return them unchanged.
 */
package com.calroto.transport.thrift.sync;

import java.util.Map;

public class Error {
    public ErrorCode code;
    public String message;
    public Map<String, String> params;

    public Error() {
    }

    public Error(ErrorCode code, String message, Map<String, String> params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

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
