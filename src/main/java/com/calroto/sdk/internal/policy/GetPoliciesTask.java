/*
 * Fetches the server's blocked users and turns each one into a BLOCK policy. The result goes to
 * PolicySyncMaster, which hands any non-null list to PolicyManager.applyServerPolicies. A null
 * transport gives a null result, which is skipped. A null map or a thrown exception gives an empty
 * list.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.policy.Policy;
import com.calroto.tasks.task.TaskError;
import com.calroto.tasks.task.TypedTask;
import com.calroto.transport.client.SyncClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetPoliciesTask extends TypedTask<Void, List<Policy>> {
    private static final Log.Tag tag = Log.tagFor(GetPoliciesTask.class);

    private final SyncClient transport;

    public GetPoliciesTask(SyncClient transport, Void v) {
        super(v);
        this.transport = transport;
    }

    @Override
    protected List<Policy> perform(Void v) {
        ArrayList<Policy> policies;
        // A null result here is skipped by PolicySyncMaster, so the local policy set is left
        // unchanged.
        if (transport == null) policies = null;
        else {
            try {
                // Only the user IDs (keys) are used; the dates in the map are dropped.
                Map<String, Date> serverBlocks = transport.getBlockedUsers();
                if (serverBlocks != null) {
                    Set<String> blockedKeys = serverBlocks.keySet();
                    policies = new ArrayList<Policy>(blockedKeys.size());
                    for (String userId : blockedKeys) {
                        if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(tag, "Server says to block: " + userId);
                        PolicyImpl policy = new PolicyImpl(Policy.PolicyType.BLOCK, userId);
                        policies.add(policy);
                    }
                    return policies;
                }
            } catch (Exception e) {
                // The error is reported, and the method then falls through to return an empty
                // list.
                reportError(new TaskError(this, v, e.getMessage(), e));
            }
            // Reached when the server map was null or the call threw. An empty list is not null,
            // so PolicySyncMaster still passes it to applyServerPolicies if the task reaches
            // FINISHED.
            policies = new ArrayList<Policy>();
        }
        return policies;
    }
}
