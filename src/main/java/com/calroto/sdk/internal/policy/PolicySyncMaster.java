/*
 * Runs one policy sync pass on the given executor. If persistence holds pending block or unblock
 * intents, it queues one PostPolicyTask per user. Only when nothing is pending does it queue a
 * GetPoliciesTask to fetch the server's blocks. Finished tasks report back to PolicyManager: a
 * fetch result goes to applyServerPolicies, and a successful post goes to dispatchPostResult.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.policy.Policy;
import com.calroto.tasks.TaskMaster;
import com.calroto.tasks.executor.PausableExecutor;
import com.calroto.tasks.task.Task;
import com.calroto.transport.client.SyncClient;

import java.util.List;

public class PolicySyncMaster extends TaskMaster {

    private final SyncClient transport;
    private final SyncPersistence persistence;
    private final PolicyManager policyManager;

    public PolicySyncMaster(PausableExecutor executor, SyncClient transport, SyncPersistence persistence, PolicyManager policyManager) {
        super(executor);
        this.transport = transport;
        this.persistence = persistence;
        this.policyManager = policyManager;
    }

    @Override
    public boolean sync() {
        // first check to see if our policies have anything we haven't told the server about
        List<String> toBlock = persistence.getPendingBlocks();
        List<String> toUnblock = persistence.getPendingUnblocks();
        if (!toBlock.isEmpty()) {
            for (String p : toBlock) {
                PostPolicyTask.PolicyUpdate update = new PostPolicyTask.PolicyUpdate();
                update.userId = p;
                update.blocked = true;
                // Queues one task per user, so with pending blocks [A, B] two posts are queued.
                addTasks(new Task[]{new PostPolicyTask(transport, persistence, update).asTask()});
            }
        }
        if (!toUnblock.isEmpty()) {
            for (String p : toUnblock) {
                PostPolicyTask.PolicyUpdate update = new PostPolicyTask.PolicyUpdate();
                update.userId = p;
                update.blocked = false;
                addTasks(new Task[]{new PostPolicyTask(transport, persistence, update).asTask()});
            }
        }
        // A fetch is queued only when nothing is pending, so no server list is applied in a pass
        // that is still posting local changes.
        if (toBlock.isEmpty() && toUnblock.isEmpty()) {
            addTasks(new Task[]{new GetPoliciesTask(transport, null).asTask()});
        }

        // With no tasks queued, the master sets state FINISHED and returns false without running
        // anything.
        if (getTasks().isEmpty()) {
            setState(Task.FINISHED);
            return false;
        }

        for (Task task : getTasks()) {
            // Only tasks in state READY are started here. Others start from onTaskStateChanged
            // when they reach state READY.
            if (task.getState() == Task.READY) {
                runTask(task);
            }
        }
        return true;
    }

    @Override
    protected void onTaskStateChanged(Task task, int oldState, int state) {
        // Tasks that become READY later are started here, matching the loop in sync().
        if (state == Task.READY) {
            runTask(task);
        } else if (task instanceof GetPoliciesTask && state == Task.FINISHED) {
            GetPoliciesTask getPolicies = (GetPoliciesTask) task;
            List<Policy> policies = getPolicies.getResult();
            // A null result, from a null transport, leaves local policies unchanged.
            if (policies != null) {
                policyManager.applyServerPolicies(policies);
            }
        } else if (task instanceof PostPolicyTask && state == Task.FINISHED) {
            PostPolicyTask postPolicy = (PostPolicyTask) task;
            PostPolicyTask.PolicyUpdate update = postPolicy.getResult();
            // PostPolicyTask returns null after a failure, so listeners only hear about posts that
            // succeeded and were marked as posted.
            if (update != null) {
                policyManager.dispatchPostResult(update);
            }
        }
    }
}
