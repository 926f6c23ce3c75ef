/*
 * Tests PolicyManager's block list against ChatServer, using LayerClientTest.startSession to open
 * a session without connecting. A policy listener records each update as an "added ... removed
 * ..." line. drain waits for the manager's executor before each check. The tests show that local
 * blocks and unblocks reach the server and leave nothing pending, that a block made on the server
 * is picked up by syncPolicies, and that a post made before signing in stays pending until the
 * next sync.
 */
package com.calroto.sdk.internal.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.LayerClientTest;
import com.calroto.sdk.internal.LayerSession;
import com.calroto.sdk.listeners.LayerPolicyListener;
import com.calroto.sdk.policy.Policy;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncClientTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.chat.ChatServer;

/** The block list of a client's session against the chat server stand-in; no connection is opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyManagerTest {
    final List<String> heard = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() {
        ChatServer.start();
    }

    LayerClientImpl newClient() {
        LayerClientImpl client = (LayerClientImpl) LayerClient.newInstance(RuntimeEnvironment.getApplication(),
                "layer:///apps/staging/YOUR_LAYER_APP_ID", null);
        client.registerPolicyListener(new LayerPolicyListener() {
            public void onPolicyListUpdate(LayerClient c, List<Policy> added, List<Policy> removed) {
                heard.add("added " + added + " removed " + removed);
            }
        });
        return client;
    }

    /** Waits for the work queued on the manager's executor, and for the posts that work queues. */
    static void drain(PolicyManager policies) throws Exception {
        // Each empty task's future is waited on, so the next line starts only after it has run.
        policies.executor.submit(() -> null).get();
        // A second empty task covers work that the first round's tasks queued after the first
        // marker.
        policies.executor.submit(() -> null).get();
    }

    @Test
    public void blocksUnblocksAndServerBlocksReachTheListeners() throws Exception {
        LayerClientImpl client = newClient();
        LayerSession session = LayerClientTest.startSession(client, "ivy", true);
        PolicyManager policies = session.getPolicyManager();
        SyncClient server = session.getSyncClient();
        drain(policies);
        assertTrue(policies.addBlockPolicy(new PolicyImpl(Policy.PolicyType.BLOCK, "kim")));
        // A block already present is not added again and returns false. It also produces no
        // listener line, as the final list shows.
        assertFalse(policies.addBlockPolicy(new PolicyImpl(Policy.PolicyType.BLOCK, "kim")));
        drain(policies);
        assertEquals(Collections.singleton("kim"), server.getBlockedUsers().keySet());
        // Once the post succeeds, nothing is left in pending blocks.
        assertTrue(session.getSyncPersistence().getPendingBlocks().isEmpty());
        assertTrue(policies.removeBlockPolicy(new PolicyImpl(Policy.PolicyType.BLOCK, "kim")));
        // Removing a block that is no longer present returns false.
        assertFalse(policies.removeBlockPolicy(new PolicyImpl(Policy.PolicyType.BLOCK, "kim")));
        drain(policies);
        assertTrue(server.getBlockedUsers().isEmpty());
        assertTrue(session.getSyncPersistence().getPendingUnblocks().isEmpty());

        // The block is made on the server directly, so the manager learns of it only through
        // syncPolicies.
        server.blockUser("lee");
        policies.syncPolicies();
        drain(policies);
        // Kim was unblocked earlier, so after the sync the policies hold lee alone.
        assertEquals(PolicyManager.toPolicies(Collections.singletonList("lee")), policies.getPolicies());
        // The listener lines are delivered through the main looper, so they are checked only after
        // idling it.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("added [BLOCK kim] removed []", "added [] removed [BLOCK kim]",
                "added [BLOCK lee] removed []"), heard);
    }

    @Test
    public void aFailedPostStaysPendingForTheNextSync() throws Exception {
        LayerClientImpl client = newClient();
        // Without a server session the post of kim's block fails, and kim stays in pending blocks.
        LayerSession session = LayerClientTest.startSession(client, "joe", false);
        PolicyManager policies = session.getPolicyManager();
        drain(policies);
        policies.addBlockPolicy(new PolicyImpl(Policy.PolicyType.BLOCK, "kim"));
        drain(policies);
        assertEquals(Collections.singletonList("kim"), session.getSyncPersistence().getPendingBlocks());

        SyncClientTest.signIn(session.getSyncClient(), "joe");
        // After signing in, syncPolicies sends the pending block, which then reaches the server
        // and leaves pending blocks empty.
        policies.syncPolicies();
        drain(policies);
        assertEquals(Collections.singleton("kim"), session.getSyncClient().getBlockedUsers().keySet());
        assertTrue(session.getSyncPersistence().getPendingBlocks().isEmpty());
    }
}
