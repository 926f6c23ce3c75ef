package com.calroto.transport.thrift.policy;

import java.util.Map;

/** The body of a policy reply: an error, or the blocked users with when each was blocked (ms). */
public class Response {
    public Error error;
    public Map<String, Long> timestamps;

    public Map<String, Long> getTimestamps() {
        return timestamps;
    }
}
