/*
 * Supplies a query repository with persistence, cache and user ID, all read from one session.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.query.QueryRepository;

class SessionQueryContext implements QueryRepository.Context {

    final LayerClientImpl client;
    final LayerSession session;

    /**
     * Holds the session given here rather than asking the client, so a later session change on the
     * client is not seen by this context.
     */
    SessionQueryContext(LayerClientImpl client, LayerSession session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public SyncPersistence getSyncPersistence() {
        return session.getSyncPersistence();
    }

    @Override
    public ChangeableCache getChangeableCache() {
        return session.getChangeableCache();
    }

    @Override
    public String getUserId() {
        return session.getUserId();
    }
}
