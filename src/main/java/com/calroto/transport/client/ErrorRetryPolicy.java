package com.calroto.transport.client;

/**
 * What a caller may do after a SyncException: retry after a new certificate, retry after
 * answering the authentication challenge, retry as is, or give up.
 */
public enum ErrorRetryPolicy {
    RETRYABLE_RECERTIFIABLE,
    RETRYABLE_CHALLENGE,
    RETRYABLE_UNKNOWN,
    UNRECOVERABLE
}
