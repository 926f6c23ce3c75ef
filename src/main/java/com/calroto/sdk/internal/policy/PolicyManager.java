/*
 * Keeps the in-memory set of block policies and reconciles it with the server. addBlockPolicy and
 * removeBlockPolicy change the set under policyLock, notify listeners, and queue a job on the
 * serial executor. That job writes the intent to sync persistence and starts a sync. syncPolicies
 * builds a PolicySyncMaster, which posts pending intents or fetches server blocks and reports back
 * through applyServerPolicies and dispatchPostResult. After close sets the closed flag,
 * applyServerPolicies, dispatchPostResult and syncPolicies return early.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.internal.LayerSession;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.internal.utils.Utils;
import com.calroto.sdk.policy.Policy;
import com.calroto.tasks.executor.PausableExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PolicyManager {

    private static final Log.Tag tag = Log.tagFor(PolicyManager.class);

    /**
     * Used only by close.
     */
    private final Object stateLock = new Object();
    /**
     * Volatile because it is read without holding any lock by the callback and sync methods.
     */
    private volatile boolean closed = false;

    protected final PausableExecutor executor;
    final LayerSession session;

    /**
     * Manages all policy access. All other threads must access the policies through this
     * object as it uses a simple ReentrantLock internally to enable safe access from
     * multiple threads.
     */
    private final ReentrantLock policyLock;
    /**
     * Insertion-ordered, so listener lists keep the order policies were added; membership relies
     * on Policy equality.
     */
    private final LinkedHashSet<Policy> policies;
    private final List<PolicyManagerChangeListener> listeners;

    public PolicyManager(LayerSession session) {
        // One executor is shared by every PolicySyncMaster this manager creates, plus the
        // persist-and-sync jobs from add and remove.
        executor = new Utils.PriorityPausableSerialExecutor("PolicyExecutor", 5L, TimeUnit.SECONDS, 10);
        policyLock = new ReentrantLock(true);
        // Copied on write, so listeners may be added or cleared while another thread calls them.
        listeners = new CopyOnWriteArrayList<>();
        try {
            Log.traceEnter(tag);
            policyLock.lock();
            policies = new LinkedHashSet<>();
            // Must be assigned before syncPolicies, which reads session to get the sync client and
            // persistence.
            this.session = session;
            // Runs against an empty local set, so the first server fetch is applied as all new
            // blocks.
            syncPolicies();
        } finally {
            policyLock.unlock();
            Log.traceExit(tag);
        }
    }

    public void addChangeListener(PolicyManagerChangeListener listener) {
        this.listeners.add(listener);
    }

    public LinkedHashSet<Policy> getPolicies() {
        // Returns a copy, so callers cannot change the internal set; it is taken under policyLock.
        try {
            policyLock.lock();
            return new LinkedHashSet<>(policies);
        } finally {
            policyLock.unlock();
        }
    }

    /**
     * Returns false, changing nothing, when the policy is already present or is not of type BLOCK.
     * Listeners run on the caller's thread while policyLock is held, so they must not wait on
     * another thread that takes that lock.
     */
    public Boolean addBlockPolicy(final Policy policy) {
        Log.traceEnter(tag);

        try {
            policyLock.lock();
            if (policies.contains(policy)) return false;
            if (policy.getPolicyType() != Policy.PolicyType.BLOCK) return false;

            // Snapshot taken before the change so listeners get a true before/after pair.
            ArrayList<Policy> beforePolicies = new ArrayList<>(policies);

            policies.add(policy);

            ArrayList<Policy> afterPolicies = new ArrayList<>(policies);

            // tell the server
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Persisting first makes the user show up as a pending block, so the
                    // syncPolicies call after it queues a PostPolicyTask for that user.
                    session.getSyncPersistence().persistBlock(policy.getSentByUserID(), true);
                    syncPolicies();
                }
            });

            for (PolicyManagerChangeListener listener : listeners) {
                listener.onPoliciesChanged(beforePolicies, afterPolicies);
            }

        } finally {
            policyLock.unlock();
        }
        Log.traceExit(tag);
        return true;
    }

    /**
     * Mirrors addBlockPolicy: returns false if the policy is absent or not BLOCK; otherwise it
     * removes the policy, notifies listeners under the lock, and queues a persisted unblock
     * followed by a sync.
     */
    public Boolean removeBlockPolicy(final Policy policy) {
        Log.traceEnter(tag);
        try {
            policyLock.lock();
            if (!policies.contains(policy)) return false;
            if (policy.getPolicyType() != Policy.PolicyType.BLOCK) return false;

            ArrayList<Policy> beforePolicies = new ArrayList<>(policies);

            policies.remove(policy);

            ArrayList<Policy> afterPolicies = new ArrayList<>(policies);

            // tell the server
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    session.getSyncPersistence().persistUnblock(policy.getSentByUserID(), true);
                    syncPolicies();
                }
            });

            for (PolicyManagerChangeListener listener : listeners) {
                listener.onPoliciesChanged(beforePolicies, afterPolicies);
            }

        } finally {
            policyLock.unlock();
        }
        Log.traceExit(tag);
        return true;
    }

    public void pause() {
        // Queued persist and sync jobs wait until the executor is resumed.
        executor.pause();
    }

    /**
     * The flag is set first so callbacks from tasks still running return early. The executor is
     * then shut down and awaited before the listeners are cleared.
     */
    public void close() {
        synchronized (stateLock) {
            closed = true;
            Utils.shutdown(executor);
            Utils.awaitTermination(executor);
            listeners.clear();
        }
    }

    /**
     * Each string becomes a BLOCK policy; a null list throws NullPointerException from the
     * for-each loop.
     */
    public static LinkedHashSet<Policy> toPolicies(List<String> persisted) {
        LinkedHashSet<Policy> policies = new LinkedHashSet<>();
        for (String item : persisted)
            policies.add(new PolicyImpl(Policy.PolicyType.BLOCK, item));
        return policies;
    }

    /**
     * Null policies and null user IDs are skipped, and duplicate IDs collapse; for example [A, B,
     * A] gives {A, B}.
     */
    public static Set<String> toUserIds(LinkedHashSet<Policy> policies) {
        LinkedHashSet<String> users = new LinkedHashSet<>();
        for (Policy p : policies)
            if (p != null && p.getSentByUserID() != null)
                users.add(p.getSentByUserID());
        return users;
    }

    /**
     * Replaces the local set with the server's set and records the differences as block or unblock
     * intents. Pending local intents are left out of those records. Example: local {A, B}, server
     * {B, C}, pending unblocks [C]: toBlock is {C} minus {C}, which is empty; toUnblock is {A}. So
     * an unblock for A is persisted, and the local set becomes {B, C}.
     */
    void applyServerPolicies(List<Policy> serverPolicies) {

        if (closed) return;

        //
        // Guard on null
        //
        if (serverPolicies == null) return;
        LinkedHashSet<Policy> serverPolicySet = new LinkedHashSet<>(serverPolicies);

        try {
            //
            // Lock
            //
            policyLock.lock();

            //
            // Guard on no change
            //
            if (!((serverPolicies.isEmpty()) && policies.isEmpty() || serverPolicySet.equals(policies))) {

                //
                // Snapshot data
                //
                LinkedHashSet<Policy> toBlockSet = new LinkedHashSet<>(serverPolicySet);
                LinkedHashSet<Policy> toUnblockSet = new LinkedHashSet<>(policies);

                //
                // Filter on which we don't know
                //
                toBlockSet.removeAll(policies);
                toUnblockSet.removeAll(serverPolicySet);

                //
                // Filter on local changes not yet posted to the server
                //
                LinkedHashSet<Policy> pendingBlocks = toPolicies(session.getSyncPersistence().getPendingBlocks());
                // A user with an unposted local unblock is not re-blocked from the server list,
                // and a user with an unposted local block is not unblocked.
                toBlockSet.removeAll(toPolicies(session.getSyncPersistence().getPendingUnblocks()));
                toUnblockSet.removeAll(pendingBlocks);

                //
                // Guard on really nothing new
                //
                if (toBlockSet.isEmpty() && toUnblockSet.isEmpty()) {
                    if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(tag, "Nothing new in toBlockSet and toUnblockSet, bailing");
                    return;
                }

                //
                // Persist block intents
                //
                for (Policy p : toBlockSet) {
                    if (p != null && p.getSentByUserID() != null) {
                        if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(tag, "Persisting block for: " + p.getSentByUserID());
                        session.getSyncPersistence().persistBlock(p.getSentByUserID(), true);
                    }
                }

                //
                // Persist unblock intents
                //
                for (Policy p : toUnblockSet) {
                    if (p != null && p.getSentByUserID() != null) {
                        if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(tag, "Persisting unblock for: " + p.getSentByUserID());
                        session.getSyncPersistence().persistUnblock(p.getSentByUserID(), true);
                    }
                }

                //
                // Report "before" and "after" policies
                //
                ArrayList<Policy> before = new ArrayList<>(policies);
                ArrayList<Policy> after = new ArrayList<>(serverPolicySet);

                // The set is swapped only after all intents are persisted, and listeners get the
                // server's list as the new state.
                policies.clear();
                policies.addAll(serverPolicySet);

                for (PolicyManagerChangeListener listener : listeners) {
                    listener.onPoliciesChanged(before, after);
                }
            }
        } finally {
            policyLock.unlock();
        }
    }

    /**
     * Called for each successful post, without taking policyLock.
     */
    void dispatchPostResult(PostPolicyTask.PolicyUpdate update) {
        if (closed) return;

        for (PolicyManagerChangeListener listener : listeners) {
            listener.onUserPolicyChanged(update.userId, update.blocked);
        }
    }

    public void syncPolicies() {

        if (closed) return;

        // Each call builds a new sync master; they all share this manager's executor.
        new PolicySyncMaster(executor, session.getSyncClient(), session.getSyncPersistence(), this).sync();
    }

    public interface PolicyManagerChangeListener {

        /**
         * Both lists are snapshots taken while policyLock is held.
         */
        void onPoliciesChanged(List<Policy> policiesBefore, List<Policy> policiesAfter);

        void onUserPolicyChanged(String userId, boolean blocked);
    }
}
