/*
 * Sends one block or unblock for a single user to the server. On success it marks that pending
 * intent as posted in persistence, so later sync passes stop queuing it. It returns the input
 * update on success. On a listed SyncException type or a LayerException it reports a TaskError and
 * returns null.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.tasks.task.TaskError;
import com.calroto.tasks.task.TypedTask;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncException;

import org.json.JSONException;

public class PostPolicyTask extends TypedTask<PostPolicyTask.PolicyUpdate, PostPolicyTask.PolicyUpdate> {

    private static final Log.Tag tag = Log.tagFor(PostPolicyTask.class);

    private final SyncClient transport;
    private final SyncPersistence persistence;

    public PostPolicyTask(SyncClient transport, SyncPersistence persistence, PolicyUpdate update) {
        super(update);
        this.transport = transport;
        this.persistence = persistence;
    }

    @Override
    protected PolicyUpdate perform(PolicyUpdate u) throws JSONException {
        // Both fields are required; blocked is a Boolean, so null here means it was never set.
        if (u.userId == null || u.blocked == null) throw new IllegalArgumentException("Expected 2 arguments but got " + u.toString());

        String userId = u.userId;
        Boolean blocked = u.blocked;

        if (userId == null || blocked == null) throw new IllegalArgumentException("Expected valid policy but got " + userId);

        try {
            // The Boolean is unboxed to choose between the block and unblock calls.
            if (blocked) {
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(tag, "Telling the server to block: " + userId);
                transport.blockUser(userId);
            } else {
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(tag, "Telling the server to unblock: " + userId);
                transport.unblockUser(userId);
            }
        } catch (SyncException e) {
            // Each listed type reports the error and returns null, leaving the intent pending so
            // the next sync() queues it again.
            switch (e.getType()) {
                case RETRYABLE_RECERTIFIABLE:
                case RETRYABLE_CHALLENGE:
                case RETRYABLE_UNKNOWN:
                    reportError(new TaskError(this, userId, e.getMessage(), e));
                    return null;
                case UNRECOVERABLE:
                    reportError(new TaskError(this, userId, e.getMessage(), e));
                    return null;
            }
        }

        // Reached only after the server call returned without throwing.
        try {
            if (blocked) {
                persistence.markBlockPosted(userId);
            } else {
                persistence.markUnblockPosted(userId);
            }
        } catch (LayerException e) {
            reportError(new TaskError(this, userId, e.getMessage(), e));
            return null;
        }

        return u;
    }

    /**
     * Serves as both the task's input and its result; the Boolean field lets a missing value be
     * detected as null.
     */
    static class PolicyUpdate {
        public String userId;
        public Boolean blocked;
    }
}
