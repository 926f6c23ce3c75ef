/*
 * Answers queries for conversations and messages by reading the session's persistence through the
 * Context and returning cache-interned objects. executeQuery picks a branch by the query's class,
 * executeQueryForIds reduces its results to ids, and get tries the cache before it loads by the
 * id's first path segment.
 */
package com.calroto.sdk.internal.query;

import android.net.Uri;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Runs queries over a session's store. Conversations are filtered by their participants, messages
 * by their conversation; what is found passes through the session's cache.
 */
public class QueryRepository {

    public interface Context {
        SyncPersistence getSyncPersistence();

        ChangeableCache getChangeableCache();

        String getUserId();
    }

    private final Context context;

    public QueryRepository(Context context) {
        this.context = context;
    }

    /**
     * A conversation query without a predicate returns every stored conversation, but a message
     * query needs one. Any other class, or a message query without a predicate, throws
     * IllegalArgumentException.
     */
    public List<Queryable> executeQuery(Query<?> query) {
        SyncPersistence persistence = context.getSyncPersistence();
        Predicate predicate = query.getPredicate();
        List<Queryable> results = new ArrayList<Queryable>();
        if (query.getQueryClass() == Conversation.class) {
            // The predicate's property is not read; only its value is taken as the user ids.
            List<String> participants = predicate == null ? null : toList(predicate.getValue());
            for (ConversationImpl conversation : persistence.getConversations()) {
                if (participants == null || SyncPersistence.sameMembers(persistence.getParticipants(conversation), participants)) {
                    results.add(context.getChangeableCache().intern(conversation));
                }
            }
        } else if (query.getQueryClass() == Message.class && predicate != null) {
            // The value is cast to ConversationImpl, so any other type throws ClassCastException.
            for (Queryable message : persistence.getMessages((ConversationImpl) predicate.getValue())) {
                results.add(context.getChangeableCache().intern(message));
            }
        } else {
            throw new IllegalArgumentException("Unsupported query of " + query.getQueryClass().getSimpleName());
        }
        return results;
    }

    public List<Uri> executeQueryForIds(Query<?> query) {
        List<Uri> ids = new ArrayList<Uri>();
        for (Queryable result : executeQuery(query)) {
            ids.add(result.getId());
        }
        return ids;
    }

    /** The conversation or message with this id, or null. */
    public Queryable get(Uri id) {
        Queryable cached = context.getChangeableCache().get(id);
        if (cached != null) {
            return cached;
        }
        // An id with no path segments, or with another first segment, loads nothing and returns
        // null.
        String kind = id.getPathSegments().isEmpty() ? "" : id.getPathSegments().get(0);
        Queryable loaded = "conversations".equals(kind) ? context.getSyncPersistence().getConversation(id)
                : "messages".equals(kind) ? context.getSyncPersistence().getMessage(id) : null;
        // A miss returns null without touching the cache.
        return loaded == null ? null : context.getChangeableCache().intern(loaded);
    }

    private static List<String> toList(Object value) {
        // A String[] is wrapped in place. Any other value is copied, and one that is not a
        // Collection throws ClassCastException.
        return value instanceof String[] ? Arrays.asList((String[]) value) : new ArrayList<String>((Collection<String>) value);
    }
}
