package com.calroto.sdk.internal;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.policy.PolicyManager;
import com.calroto.sdk.internal.query.QueryRepository;
import com.calroto.sdk.internal.utils.Utils;
import com.calroto.tasks.executor.PausableExecutor;
import com.calroto.transport.client.SyncClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * What an authenticated user has: a store of their own (a database named after the user), its
 * cache and queries, the serial executor that sync work runs on, paused while disconnected, and
 * the user's block policies.
 */
public class LayerSession {
    private final String userId;
    private final ChangeableCache changeableCache;
    private final SyncPersistence syncPersistence;
    private final QueryRepository queryRepository;
    private final Utils.PriorityPausableSerialExecutor syncController;
    private final SyncQueue syncQueue;
    private final SyncClient syncClient;
    private final PolicyManager policyManager;

    LayerSession(LayerClientImpl client, String userId) {
        this.userId = userId;
        this.syncClient = client.syncClient;
        changeableCache = new ChangeableCache(client);
        String name = "layer-" + client.appUuid + "-" + UUID.nameUUIDFromBytes(userId.getBytes(StandardCharsets.UTF_8)) + ".db";
        syncPersistence = new SyncPersistence(client.context, name, changeableCache);
        queryRepository = new QueryRepository(new SessionQueryContext(client, this));
        syncController = new Utils.PriorityPausableSerialExecutor("LayerSync", 5L, TimeUnit.SECONDS, Thread.NORM_PRIORITY);
        syncQueue = new SyncQueue(client, this);
        // Last: it syncs with the server at once, through this session's transport and store.
        policyManager = new PolicyManager(this);
    }

    public String getUserId() {
        return userId;
    }

    public ChangeableCache getChangeableCache() {
        return changeableCache;
    }

    public SyncPersistence getSyncPersistence() {
        return syncPersistence;
    }

    public QueryRepository getQueryRepository() {
        return queryRepository;
    }

    /** The executor of sync work: paused, no sync work starts. */
    public PausableExecutor getSyncController() {
        return syncController;
    }

    /** The client's transport, signed in as this user. */
    public SyncClient getSyncClient() {
        return syncClient;
    }

    public PolicyManager getPolicyManager() {
        return policyManager;
    }

    SyncQueue getSyncQueue() {
        return syncQueue;
    }

    void close() {
        syncController.shutdownNow();
        policyManager.close();
        syncPersistence.close();
    }
}
