package com.calroto.common.policy;

/**
 * How a PolicyTask runs: for now, how long it may take before it is cancelled.
 */
public class ExecutionPolicy {
    private final long timeoutMillis;

    ExecutionPolicy(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static class Builder {
        private long timeoutMillis;

        public Builder timeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public ExecutionPolicy build() {
            return new ExecutionPolicy(timeoutMillis);
        }
    }
}
