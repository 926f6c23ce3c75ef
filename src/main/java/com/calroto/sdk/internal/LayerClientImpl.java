package com.calroto.sdk.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.query.ListViewControllerImpl;
import com.calroto.sdk.internal.query.RecyclerViewControllerImpl;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerObjectExceptionListener;
import com.calroto.sdk.listeners.LayerPolicyListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.policy.Policy;
import com.calroto.sdk.query.ListViewController;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.RecyclerViewController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client. Listener calls are posted to the main thread (background change listeners run on
 * the query thread); queries of the controllers run on the query thread; sync work runs on the
 * session's sync executor.
 */
public class LayerClientImpl extends LayerClient {
    final Context context;
    final String appId;
    final UUID appUuid;
    final Options options;

    final Set<LayerSyncListener> syncListeners = new CopyOnWriteArraySet<LayerSyncListener>();
    final Set<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArraySet<LayerAuthenticationListener>();
    final Set<LayerConnectionListener> connectionListeners = new CopyOnWriteArraySet<LayerConnectionListener>();
    final Set<LayerChangeEventListener.BackgroundThread> backgroundChangeListeners = new CopyOnWriteArraySet<LayerChangeEventListener.BackgroundThread>();
    final Set<LayerChangeEventListener.MainThread> mainThreadChangeListeners = new CopyOnWriteArraySet<LayerChangeEventListener.MainThread>();
    final Set<LayerObjectExceptionListener> objectExceptionListeners = new CopyOnWriteArraySet<LayerObjectExceptionListener>();
    final Set<LayerPolicyListener> policyListeners = new CopyOnWriteArraySet<LayerPolicyListener>();
    final Set<LayerTypingIndicatorListener> typingIndicatorListeners = new CopyOnWriteArraySet<LayerTypingIndicatorListener>();

    final ConnectionState connectionState = new ConnectionState();
    /** Work that waits for the connection, run when it comes back. */
    final List<Runnable> pendingWork = new CopyOnWriteArrayList<Runnable>();
    final Options pendingOptions;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService queryExecutor = Executors.newSingleThreadExecutor();
    private volatile LayerSession session;

    public LayerClientImpl(Context context, String appId, Options options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appUuid = toUuid(appId);
        this.options = options;
        this.pendingOptions = options;
    }

    /** The app id as a UUID: its last path segment when that is one, else a UUID named by it. */
    static UUID toUuid(String appId) {
        try {
            return UUID.fromString(Uri.parse(appId).getLastPathSegment());
        } catch (RuntimeException e) {
            return UUID.nameUUIDFromBytes(appId.getBytes(StandardCharsets.UTF_8));
        }
    }

    // Threads

    public void runInBackground(Runnable runnable) {
        queryExecutor.execute(runnable);
    }

    public void runOnCallbackThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // Sessions

    LayerSession getSession() {
        return session;
    }

    private LayerSession requireSession() {
        LayerSession current = session;
        if (current == null) {
            throw new LayerException(LayerException.Type.NOT_AUTHENTICATED, "Not authenticated");
        }
        return current;
    }

    /** Opens the store of the user and makes the client theirs. */
    void startSession(String userId) {
        session = new LayerSession(this, userId);
        connectionState.userId = userId;
    }

    @Override
    public boolean isAuthenticated() {
        return connectionState.isAuthenticated();
    }

    @Override
    public String getAuthenticatedUserId() {
        return connectionState.userId;
    }

    // Listeners

    @Override
    public void registerConnectionListener(LayerConnectionListener listener) {
        connectionListeners.add(listener);
    }

    @Override
    public void registerAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.add(listener);
    }

    @Override
    public void registerSyncListener(LayerSyncListener listener) {
        syncListeners.add(listener);
    }

    @Override
    public void registerObjectExceptionListener(LayerObjectExceptionListener listener) {
        objectExceptionListeners.add(listener);
    }

    @Override
    public void registerPolicyListener(LayerPolicyListener listener) {
        policyListeners.add(listener);
    }

    @Override
    public void registerEventListener(LayerChangeEventListener listener) {
        if (listener instanceof LayerChangeEventListener.BackgroundThread) {
            backgroundChangeListeners.add((LayerChangeEventListener.BackgroundThread) listener);
        }
        if (listener instanceof LayerChangeEventListener.MainThread) {
            mainThreadChangeListeners.add((LayerChangeEventListener.MainThread) listener);
        }
    }

    @Override
    public void unregisterEventListener(LayerChangeEventListener listener) {
        backgroundChangeListeners.remove(listener);
        mainThreadChangeListeners.remove(listener);
    }

    @Override
    public void registerTypingIndicator(LayerTypingIndicatorListener listener) {
        typingIndicatorListeners.add(listener);
    }

    @Override
    public void unregisterTypingIndicator(LayerTypingIndicatorListener listener) {
        typingIndicatorListeners.remove(listener);
    }

    void notifyConnectionConnected() {
        runOnCallbackThread(new ConnectionConnectedNotifier(this));
    }

    void notifyConnectionDisconnected() {
        runOnCallbackThread(new ConnectionDisconnectedNotifier(this));
    }

    void notifyConnectionError(LayerException exception) {
        runOnCallbackThread(new ConnectionErrorNotifier(this, exception));
    }

    void notifySyncError(List<LayerException> errors) {
        runOnCallbackThread(new SyncErrorNotifier(this, errors));
    }

    void notifyObjectError(LayerObjectException exception) {
        runOnCallbackThread(new ObjectErrorNotifier(this, exception));
    }

    /** For the policy manager: the policies added and removed by a change of the block list. */
    public void notifyPolicyListUpdate(List<Policy> added, List<Policy> removed) {
        runOnCallbackThread(new PolicyListUpdateNotifier(this, added, removed));
    }

    /** Hands the changes the session recorded to the change listeners. */
    void dispatchChanges() {
        LayerSession current = session;
        List<LayerChange> changes = current == null ? null : current.getChangeableCache().takeChanges();
        if (changes == null || changes.isEmpty()) {
            return;
        }
        runInBackground(new BackgroundChangesNotifier(this, changes));
        runOnCallbackThread(new MainThreadChangesNotifier(this, changes));
    }

    // Conversations and messages

    @Override
    public Conversation newConversation(ConversationOptions options, String... participants) {
        LayerSession current = requireSession();
        List<String> members = new ArrayList<String>(Arrays.asList(participants));
        if (!members.contains(current.getUserId())) {
            members.add(current.getUserId());
        }
        ConversationImpl conversation = current.getSyncPersistence().newConversation(members, options == null || options.isDistinct());
        dispatchChanges();
        return current.getChangeableCache().intern(conversation);
    }

    @Override
    public Message newMessage(MessagePart... parts) {
        MessageImpl message = new MessageImpl(null, UUID.randomUUID());
        message.setClient(this);
        for (MessagePart part : parts) {
            message.addPart((MessagePartImpl) part);
        }
        return message;
    }

    @Override
    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePartImpl(null, mimeType, data, MessagePart.TransferStatus.COMPLETE);
    }

    public List<String> getParticipants(ConversationImpl conversation) {
        return requireSession().getSyncPersistence().getParticipants(conversation);
    }

    public Map<String, Object> getMetadata(ConversationImpl conversation) {
        return requireSession().getSyncPersistence().getMetadata(conversation);
    }

    public void putMetadata(ConversationImpl conversation, String key, String value) {
        requireSession().getSyncPersistence().putMetadata(conversation, key, value);
        dispatchChanges();
    }

    public void send(ConversationImpl conversation, MessageImpl message) {
        LayerSession current = requireSession();
        current.getSyncPersistence().sendMessage(conversation, message, current.getUserId());
        dispatchChanges();
    }

    public void sendTypingIndicator(ConversationImpl conversation, LayerTypingIndicatorListener.TypingIndicator indicator) {
    }

    // Queries

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Queryable> List<T> executeQuery(Query<T> query, Query.ResultType resultType) {
        return (List<T>) requireSession().getQueryRepository().executeQuery(query);
    }

    @Override
    public List<Uri> executeQueryForIds(Query query) {
        return requireSession().getQueryRepository().executeQueryForIds(query);
    }

    @Override
    public Queryable get(Uri id) {
        return requireSession().getQueryRepository().get(id);
    }

    @Override
    public <T extends Queryable> ListViewController<T> newListViewController(Query<T> query, Set<String> attributeNames, ListViewController.Callback callback) {
        return new ListViewControllerImpl<T>(this, query, attributeNames, callback);
    }

    @Override
    public <T extends Queryable> RecyclerViewController<T> newRecyclerViewController(Query<T> query, Set<String> attributeNames, RecyclerViewController.Callback callback) {
        return new RecyclerViewControllerImpl<T>(this, query, attributeNames, callback);
    }

    // Connection and authentication: joined to the transport in the next step

    void onOneshotElapsed() {
    }

    void resumeSession() {
    }

    void refreshSession() {
    }

    /** Runs the work that waited for the connection. */
    void resumePending(List<Runnable> work, Options options) {
        for (Runnable runnable : work) {
            work.remove(runnable);
            runnable.run();
        }
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return connectionState.connected;
    }

    @Override
    public void authenticate() {
    }

    @Override
    public void answerAuthenticationChallenge(String identityToken) {
    }

    @Override
    public void deauthenticate() {
    }
}
