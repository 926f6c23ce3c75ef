package com.calroto.sdk.internal.messaging;

import android.net.Uri;

import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Queryable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations and messages of a session, one object per id, and the changes made to them
 * since they were last handed to the change listeners.
 */
public class ChangeableCache {
    private final LayerClientImpl client;
    private final Map<Uri, Queryable> objects = new HashMap<Uri, Queryable>();
    private final List<LayerChange> changes = new ArrayList<LayerChange>();

    public ChangeableCache(LayerClientImpl client) {
        this.client = client;
    }

    public synchronized Queryable get(Uri id) {
        return objects.get(id);
    }

    /**
     * The cached object of the loaded one's id, its sent state and its parts' transfers brought up
     * to date, or else the loaded object, now cached and tied to the client.
     */
    public synchronized <T extends Queryable> T intern(T loaded) {
        Queryable cached = objects.get(loaded.getId());
        if (cached == null) {
            if (loaded instanceof ConversationImpl) ((ConversationImpl) loaded).setClient(client);
            if (loaded instanceof MessageImpl) ((MessageImpl) loaded).setClient(client);
            objects.put(loaded.getId(), loaded);
            return loaded;
        }
        if (cached instanceof MessageImpl) {
            MessageImpl message = (MessageImpl) cached;
            message.setDatabaseId(((MessageImpl) loaded).getDatabaseId());
            message.setSeq(((MessageImpl) loaded).getSeq());
            message.setSentAt(((MessageImpl) loaded).getSentAt());
            List<MessagePart> parts = ((MessageImpl) loaded).getMessageParts();
            for (int i = 0; i < parts.size(); i++) {
                MessagePartImpl part = (MessagePartImpl) parts.get(i);
                ((MessagePartImpl) message.getMessageParts().get(i)).setTransfer(part.getTransferStatus(), part.getSize(), part.getLocation(), part.getFile());
            }
        }
        return (T) cached;
    }

    public synchronized void insert(Queryable object) {
        changes.add(new LayerChange(LayerChange.Type.INSERT, intern(object), null));
    }

    public synchronized void update(Queryable object, String attributeName) {
        changes.add(new LayerChange(LayerChange.Type.UPDATE, intern(object), attributeName));
    }

    /** The changes recorded since the last call. */
    public synchronized List<LayerChange> takeChanges() {
        List<LayerChange> taken = new ArrayList<LayerChange>(changes);
        changes.clear();
        return taken;
    }
}
