/*
 * Spreads the client's work over three single-threaded paths: clientExecutor serializes
 * connecting, authenticating and server requests; queryExecutor runs background change
 * notifications; the main looper's handler delivers listener calls. A user's data lives in a
 * LayerSession, which startSession opens after a challenge is answered and which deauthenticate or
 * another user's login closes; the data methods throw NOT_AUTHENTICATED without one. Each local
 * write goes to the session's persistence, then dispatchChanges tells the change listeners and
 * syncSoon starts sync when connected. When the sync stream ends unasked, a reconnect is timed
 * with a delay that grows with failures, and pendingWork waits until a login finds the client
 * connected.
 */
package com.calroto.sdk.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.common.requests.Request;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.content.ContentTransport;
import com.calroto.sdk.internal.policy.PolicyManager;
import com.calroto.sdk.internal.push.Gcm;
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
import com.calroto.sdk.internal.utils.ConnectionManager;
import com.calroto.sdk.internal.utils.Utils;
import com.calroto.transport.client.AppHeaders;
import com.calroto.transport.client.ErrorRetryPolicy;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncException;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.PushTokenType;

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
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Callable;
import java.util.Collections;

/**
 * The client. Listener calls are posted to the main thread (background change listeners run on
 * the query thread); queries of the controllers run on the query thread; sync work runs on the
 * session's sync executor.
 */
public class LayerClientImpl extends LayerClient {
    /**
     * The application context when there is one, so the client does not keep a shorter-lived
     * context such as an activity.
     */
    final Context context;
    final UUID appUuid;

    /**
     * Copy-on-write sets let listeners be added or removed from any thread while notifiers iterate
     * on the main or query thread; adding the same listener twice keeps one entry.
     */
    final Set<LayerSyncListener> syncListeners = new CopyOnWriteArraySet<LayerSyncListener>();
    final Set<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArraySet<LayerAuthenticationListener>();
    final Set<LayerConnectionListener> connectionListeners = new CopyOnWriteArraySet<LayerConnectionListener>();
    final Set<LayerChangeEventListener.BackgroundThread> backgroundChangeListeners = new CopyOnWriteArraySet<LayerChangeEventListener.BackgroundThread>();
    final Set<LayerChangeEventListener.MainThread> mainThreadChangeListeners = new CopyOnWriteArraySet<LayerChangeEventListener.MainThread>();
    final Set<LayerObjectExceptionListener> objectExceptionListeners = new CopyOnWriteArraySet<LayerObjectExceptionListener>();
    final Set<LayerPolicyListener> policyListeners = new CopyOnWriteArraySet<LayerPolicyListener>();
    final Set<LayerTypingIndicatorListener> typingIndicatorListeners = new CopyOnWriteArraySet<LayerTypingIndicatorListener>();

    /**
     * Its userId is what isAuthenticated and getAuthenticatedUserId read; its failure count sets
     * the reconnect delay.
     */
    final ConnectionState connectionState = new ConnectionState();
    /** Work that waits for the connection, run when it comes back. */
    final List<Runnable> pendingWork = new CopyOnWriteArrayList<Runnable>();
    /** The options the client was made with (the push sender id, for the push registration). */
    final Options pendingOptions;

    /** The chat server, unless the system property calroto.chat names another. */
    static final String DEFAULT_ORIGIN = "https://chat.example";
    /**
     * Marks typing events both when sendTypingIndicator builds them and when typingIndicatorOf
     * reads them, so the two sides must agree.
     */
    static final String TYPING_MIME_TYPE = "application/x-typing-indicator";
    static final String USER_AGENT = "calroto-sdk";

    /**
     * One sync client for the client's lifetime; its headers carry appUuid and a random id made
     * anew for each client instance.
     */
    final SyncClient syncClient;
    /** Ranged downloads and resumable uploads of message content. */
    final ContentTransport contentTransport;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single threads, so tasks run one at a time in the order they were submitted; the order of
     * the steps in deauthenticate depends on this for clientExecutor.
     */
    private final ExecutorService queryExecutor = Executors.newSingleThreadExecutor(new Utils.NamedThreadFactory("LayerQuery", Thread.NORM_PRIORITY));
    private final ExecutorService clientExecutor = Executors.newSingleThreadExecutor(new Utils.NamedThreadFactory("LayerClient", Thread.NORM_PRIORITY));
    private final ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1, new Utils.NamedThreadFactory("LayerTimer", Thread.NORM_PRIORITY));
    private final ClientOneshot reconnectTimer = new ClientOneshot(this, timer);
    /**
     * The Connector below supplies the manager's open and close steps.
     */
    private final ConnectionManager connectionManager = new ConnectionManager(new ConnectionManagerCallback(this), new Connector());
    /**
     * Read from several threads, so methods copy it into a local once and use that copy, which a
     * concurrent deauthenticate cannot set to null midway.
     */
    private volatile LayerSession session;
    /**
     * Non-null while a sync stream is open or being opened; resumeSession checks it to avoid
     * opening a second stream.
     */
    volatile PushListener pushListener;

    public LayerClientImpl(Context context, String appId, Options options) {
        // getApplicationContext may return null, in which case the given context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appUuid = toUuid(appId);
        this.pendingOptions = options;
        this.syncClient = new SyncClient(DEFAULT_ORIGIN, new AppHeaders(appUuid, null, UUID.randomUUID().toString(), USER_AGENT));
        syncClient.setHostnameVerifier(new ClientHostnameVerifier(this));
        contentTransport = new ContentTransport(this.context, USER_AGENT);
        // options must be non-null here; newInstance substitutes empty Options for null. Push
        // registration starts only when a sender id is set.
        if (options.getGoogleCloudMessagingSenderId() != null) {
            Gcm.register(clientExecutor, this.context, this, appUuid, options.getGoogleCloudMessagingSenderId());
        }
    }

    /** The app id as a UUID: its last path segment when that is one, else a UUID named by it. */
    static UUID toUuid(String appId) {
        // Example: an id whose last path segment is a UUID string yields that UUID; for "my-app"
        // the segment is not one, so UUID.fromString throws and the fallback applies, as it does
        // for a null segment.
        try {
            return UUID.fromString(Uri.parse(appId).getLastPathSegment());
        } catch (RuntimeException e) {
            // A name-based UUID from the id's UTF-8 bytes, so the same id always gives the same
            // UUID.
            return UUID.nameUUIDFromBytes(appId.getBytes(StandardCharsets.UTF_8));
        }
    }

    // Threads

    public void runInBackground(Runnable runnable) {
        queryExecutor.execute(runnable);
    }

    public void runOnCallbackThread(Runnable runnable) {
        // Posted even when called on the main thread, so listeners never run inside the caller's
        // own stack.
        mainHandler.post(runnable);
    }

    // Sessions

    LayerSession getSession() {
        // Null when no user is authenticated.
        return session;
    }

    private LayerSession requireSession() {
        // Reads the field once, so the null check and the returned value refer to the same
        // session.
        LayerSession current = session;
        if (current == null) {
            throw new LayerException(LayerException.Type.NOT_AUTHENTICATED, "Not authenticated");
        }
        return current;
    }

    /** Opens the store of the user and makes the client theirs. */
    void startSession(String userId) {
        LayerSession current = session;
        // The same user keeps the open store and its policy listener; nothing is reopened.
        if (current != null && current.getUserId().equals(userId)) {
            return;
        }
        // Another user's store is closed before the new one replaces it.
        if (current != null) {
            current.close();
        }
        session = new LayerSession(this, userId);
        session.getPolicyManager().addChangeListener(new PolicyChangeListener());
        // Set after the session exists, so isAuthenticated turns true only once session is
        // non-null.
        connectionState.userId = userId;
    }

    @Override
    public boolean isAuthenticated() {
        // Answers from connectionState.userId, which deauthenticate clears together with the
        // session.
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

    /** Tells the policy listeners which policies a change of the block list added and removed. */
    final class PolicyChangeListener implements PolicyManager.PolicyManagerChangeListener {
        @Override
        public void onPoliciesChanged(List<Policy> before, List<Policy> after) {
            // Differences by equals: before [A, B] and after [B, C] give added [C] and removed
            // [A]. The listeners are notified even when both lists are empty.
            List<Policy> added = new ArrayList<Policy>(after);
            added.removeAll(before);
            List<Policy> removed = new ArrayList<Policy>(before);
            removed.removeAll(after);
            notifyPolicyListUpdate(added, removed);
        }

        /** The server took a change that the listeners heard of already. */
        @Override
        public void onUserPolicyChanged(String userId, boolean blocked) {
        }
    }

    @Override
    public void registerEventListener(LayerChangeEventListener listener) {
        // Not else-if: a listener that implements both interfaces joins both sets and hears each
        // change once on each thread.
        if (listener instanceof LayerChangeEventListener.BackgroundThread) {
            backgroundChangeListeners.add((LayerChangeEventListener.BackgroundThread) listener);
        }
        if (listener instanceof LayerChangeEventListener.MainThread) {
            mainThreadChangeListeners.add((LayerChangeEventListener.MainThread) listener);
        }
    }

    @Override
    public void unregisterEventListener(LayerChangeEventListener listener) {
        // Removes from both sets without checking the type; a listener that was not registered is
        // ignored.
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

    /**
     * Each notify method only posts a notifier, built with the client and the payload, to the main
     * thread and returns at once.
     */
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

    /**
     * Hands the changes the session recorded to the change listeners: the main-thread ones first, so
     * they hear of a change before the query controllers, which are background ones, report it.
     */
    void dispatchChanges() {
        LayerSession current = session;
        // With no session or no recorded changes, nothing is posted to either thread.
        List<LayerChange> changes = current == null ? null : current.getChangeableCache().takeChanges();
        if (changes == null || changes.isEmpty()) {
            return;
        }
        // The same list object goes to both notifiers, which read it on different threads.
        runOnCallbackThread(new MainThreadChangesNotifier(this, changes));
        runInBackground(new BackgroundChangesNotifier(this, changes));
    }

    // Conversations and messages

    @Override
    public Conversation newConversation(ConversationOptions options, String... participants) {
        // Throws NOT_AUTHENTICATED before anything is stored when no user is authenticated.
        LayerSession current = requireSession();
        List<String> members = new ArrayList<String>(Arrays.asList(participants));
        // Example: participants ("bob") for user "alice" give [bob, alice]; if "alice" is already
        // listed she is not added again, and other duplicates stay as given.
        if (!members.contains(current.getUserId())) {
            members.add(current.getUserId());
        }
        // Null options count as distinct.
        ConversationImpl conversation = current.getSyncPersistence().newConversation(members, options == null || options.isDistinct());
        // Stored first, then the listeners hear of it, then a sync pass is queued if connected; an
        // exception from persistence stops both later steps.
        dispatchChanges();
        syncSoon(current);
        return current.getChangeableCache().intern(conversation);
    }

    @Override
    public Message newMessage(MessagePart... parts) {
        // Needs no session: the message starts with a null first argument and a fresh random id.
        MessageImpl message = new MessageImpl(null, UUID.randomUUID());
        message.setClient(this);
        for (MessagePart part : parts) {
            // Parts must be MessagePartImpl instances, as newMessagePart makes; other
            // implementations fail this cast with ClassCastException.
            message.addPart((MessagePartImpl) part);
        }
        return message;
    }

    @Override
    public MessagePart newMessagePart(String mimeType, byte[] data) {
        // Marked COMPLETE because the whole content is already in memory.
        return new MessagePartImpl(null, mimeType, data, MessagePart.TransferStatus.COMPLETE);
    }

    /**
     * Like the other data methods, throws NOT_AUTHENTICATED without a session.
     */
    public List<String> getParticipants(ConversationImpl conversation) {
        return requireSession().getSyncPersistence().getParticipants(conversation);
    }

    public Map<String, Object> getMetadata(ConversationImpl conversation) {
        return requireSession().getSyncPersistence().getMetadata(conversation);
    }

    public void putMetadata(ConversationImpl conversation, String key, String value) {
        LayerSession current = requireSession();
        // Same order as newConversation: store, notify, then sync when connected.
        current.getSyncPersistence().putMetadata(conversation, key, value);
        dispatchChanges();
        syncSoon(current);
    }

    public void send(ConversationImpl conversation, MessageImpl message) {
        LayerSession current = requireSession();
        current.getSyncPersistence().sendMessage(conversation, message, current.getUserId());
        dispatchChanges();
        syncSoon(current);
    }

    /** Relays the indicator to the other participants; nothing is stored, and offline it is dropped. */
    public void sendTypingIndicator(final ConversationImpl conversation, final LayerTypingIndicatorListener.TypingIndicator indicator) {
        final LayerSession current = session;
        // Without a session or a connection the indicator is dropped silently, and no listener
        // hears of it.
        if (current == null || !isConnected()) {
            return;
        }
        // The callable keeps this session, so it posts to the conversation's stream in the store
        // it was called with, even if the user changes meanwhile.
        request(new TypingIndicatorRequestCallback(this), new Callable<Object>() {
            @Override
            public Object call() throws SyncException {
                EventRecord event = new EventRecord();
                event.type = Event.TYPE_TYPING;
                Content content = new Content();
                content.mimeType = TYPING_MIME_TYPE;
                // The indicator's enum name in UTF-8; typingIndicatorOf turns these bytes back
                // with valueOf.
                content.value = indicator.name().getBytes(StandardCharsets.UTF_8);
                event.contents = Collections.singletonList(content);
                SyncCall call = new SyncCall();
                syncClient.postEvent(event, current.getSyncPersistence().getStream(conversation.getStreamDatabaseId()).id, call);
                // The value of call.await() becomes the callable's result, which request discards;
                // only an exception reaches the callback, as a failure.
                return call.await();
            }
        });
    }

    /** The indicator a typing event carries, or null. */
    static LayerTypingIndicatorListener.TypingIndicator typingIndicatorOf(Event event) {
        // Only the first content is examined; a missing or empty list, or another mime type, means
        // this is not a typing event.
        if (event.contents == null || event.contents.isEmpty() || !TYPING_MIME_TYPE.equals(event.contents.get(0).mimeType)) {
            return null;
        }
        try {
            // An unknown name makes valueOf throw IllegalArgumentException, and a null value makes
            // the String constructor throw; both end in null.
            return LayerTypingIndicatorListener.TypingIndicator.valueOf(new String(event.contents.get(0).value, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Queues a sync pass when the session's changes can reach the server. */
    private void syncSoon(LayerSession current) {
        // While disconnected this does nothing.
        if (isConnected()) {
            current.getSyncQueue().process();
        }
    }

    // Queries

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Queryable> List<T> executeQuery(Query<T> query, Query.ResultType resultType) {
        // The unchecked cast relies on the repository returning objects of the query's type.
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
        // Unlike the query methods, creating a controller needs no session.
        return new ListViewControllerImpl<T>(this, query, attributeNames, callback);
    }

    @Override
    public <T extends Queryable> RecyclerViewController<T> newRecyclerViewController(Query<T> query, Set<String> attributeNames, RecyclerViewController.Callback callback) {
        return new RecyclerViewControllerImpl<T>(this, query, attributeNames, callback);
    }

    // Connection and authentication

    /** Asks the server whether it is there (and, with a session, whether that still holds). */
    final class Connector implements ConnectionManager.Connector {
        @Override
        public void open() throws SyncException {
            try {
                syncClient.init(syncClient.getSession() != null);
            } catch (SyncException e) {
                // A challenge means the server answered and wants authentication, so the
                // connection still counts as opened; any other SyncException is thrown on to the
                // caller.
                if (e.getType() != ErrorRetryPolicy.RETRYABLE_CHALLENGE) {
                    throw e;
                }
            }
        }

        @Override
        public void close() {
            // Closing the connection also ends the sync stream, marked as intended so no reconnect
            // is timed.
            closeSyncStream();
        }
    }

    @Override
    public void connect() {
        // Queued behind any work already on the client thread; the caller returns at once.
        clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                connectionManager.connect();
            }
        });
    }

    @Override
    public void disconnect() {
        // Stopped on the caller's thread right away, rather than in the queued task.
        reconnectTimer.stop();
        clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                connectionManager.disconnect();
            }
        });
    }

    @Override
    public boolean isConnected() {
        return connectionManager.isConnected();
    }

    /**
     * The sync stream ended. Unless the client closed it, the connection is lost: sync pauses, the
     * listeners hear of it, and a reconnect is timed.
     */
    void onSyncStreamEnded(PushListener listener) {
        // Compared by identity, so the end of an older stream does not clear the listener of a
        // newer one.
        if (pushListener == listener) {
            pushListener = null;
        }
        // closing is set by closeSyncStream, so only an end the client did not ask for counts as a
        // lost connection.
        if (!listener.closing) {
            connectionManager.onConnectionLost();
            // Delay by consecutive failures: 0 gives 5 s, 1 gives 10 s, 2 gives 20 s, 3 gives 40
            // s, and 4 or more give 60 s, since 5000 << 4 = 80000 is capped.
            reconnectTimer.start(connectionState.reconnectDelayMillis());
        }
    }

    void onOneshotElapsed() {
        if (!connectionManager.isConnected()) {
            // Connects directly here rather than through clientExecutor; if that fails, the wait
            // starts again with the delay for the current failure count.
            connectionManager.connect();
            if (!connectionManager.isConnected()) {
                reconnectTimer.start(connectionState.reconnectDelayMillis());
            }
        }
    }

    /** Opens the sync stream of the session, through which the server pushes events, unless open. */
    void resumeSession() {
        LayerSession current = session;
        // No user, or a stream already open or opening, means there is nothing to do.
        if (current == null || pushListener != null) {
            return;
        }
        PushListener listener = new PushListener(this, current);
        // Set before opening, so a second call meanwhile sees a stream in progress; it is cleared
        // on failure so a later call may try again.
        pushListener = listener;
        try {
            syncClient.openSyncStream(listener);
        } catch (SyncException e) {
            pushListener = null;
            // The failure goes to the sync listeners as UNDEFINED_SYNC_FAILURE, with the
            // SyncException as cause.
            notifySyncError(Collections.singletonList(new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, e.getMessage(), e)));
        }
    }

    private void closeSyncStream() {
        PushListener listener = pushListener;
        if (listener != null) {
            // Marked before closing so onSyncStreamEnded treats the end as intended; pushListener
            // itself is cleared there, not here.
            listener.closing = true;
            syncClient.closeSyncStream();
        }
    }

    /** Proves the session to the server again. */
    void refreshSession() {
        // The outcome goes to RefreshSessionRequestCallback; an exception from init arrives there
        // as the throwable.
        request(new RefreshSessionRequestCallback(this), new Callable<Object>() {
            @Override
            public Object call() throws SyncException {
                syncClient.init(true);
                return null;
            }
        });
    }

    /** Runs the work that waited for the connection. */
    void resumePending(List<Runnable> work, Options options) {
        // pendingWork is copy-on-write, so the loop walks a snapshot and removing entries during
        // it is allowed; each runnable is queued on clientExecutor, not run here.
        for (Runnable runnable : work) {
            work.remove(runnable);
            clientExecutor.execute(runnable);
        }
    }

    /** Runs work on the client's thread as a request whose outcome goes to the callback. */
    private void request(Request.Callback callback, final Callable<?> work) {
        // The callable's return value is dropped; an exception it throws goes to onFailure,
        // otherwise onSuccess follows, all on the client thread in submission order.
        clientExecutor.execute(new Request(callback) {
            @Override
            protected void send() throws Exception {
                work.call();
            }
        });
    }

    @Override
    public void authenticate() {
        clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Already authenticated means no request and no listener call.
                if (isAuthenticated()) {
                    return;
                }
                try {
                    // init(false) goes to the server without a session. A RETRYABLE_CHALLENGE with
                    // a nonce reaches the listeners as a challenge; any other failure reaches them
                    // as a CONNECTION_ERROR.
                    syncClient.init(false);
                } catch (SyncException e) {
                    if (e.getType() == ErrorRetryPolicy.RETRYABLE_CHALLENGE && syncClient.getNonce() != null) {
                        runOnCallbackThread(new AuthenticationChallengeNotifier(LayerClientImpl.this, syncClient.getNonce()));
                    } else {
                        runOnCallbackThread(new AuthenticationErrorNotifier(LayerClientImpl.this,
                                new LayerException(LayerException.Type.CONNECTION_ERROR, e.getMessage(), e)));
                    }
                }
            }
        });
    }

    /** A session for the token's user opens that user's store; a token the server refuses is an error. */
    @Override
    public void answerAuthenticationChallenge(final String identityToken) {
        clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String userId;
                try {
                    // The principal of the server's answer is the user id; a refused token ends
                    // with an UNAUTHORIZED error and no session.
                    userId = syncClient.authenticate(identityToken).getPrincipal();
                } catch (SyncException e) {
                    runOnCallbackThread(new AuthenticationErrorNotifier(LayerClientImpl.this,
                            new LayerException(LayerException.Type.UNAUTHORIZED, e.getMessage(), e)));
                    return;
                }
                // The store is opened before the notifier is posted, so a listener that reads the
                // user id or queries finds the session.
                startSession(userId);
                runOnCallbackThread(new AuthenticatedNotifier(LayerClientImpl.this, userId));
                // The stream is opened and waiting work run only when connected; otherwise
                // pendingWork keeps its entries.
                if (connectionManager.isConnected()) {
                    resumeSession();
                    resumePending(pendingWork, pendingOptions);
                }
            }
        });
    }

    @Override
    public void deauthenticate() {
        // Three tasks run on the single client thread in this order: the stream is closed as
        // intended, the server session is deleted with its outcome ignored, and only then is the
        // local session dropped and the listeners told.
        clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeSyncStream();
            }
        });
        request(new DeleteSessionRequestCallback(this), new Callable<Object>() {
            @Override
            public Object call() throws SyncException {
                syncClient.deleteSession(true);
                return null;
            }
        });
        clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LayerSession current = session;
                // Cleared before the store closes, so methods reading session no longer get the
                // one being closed.
                session = null;
                connectionState.userId = null;
                if (current != null) {
                    current.close();
                }
                runOnCallbackThread(new DeauthenticatedNotifier(LayerClientImpl.this));
            }
        });
    }

    /** The device's push token, for the server to reach this user; sent once connected and authenticated. */
    public void setGcmRegistrationId(final String registrationId) {
        // register only queues a request and does no network work itself, so it may run on the
        // caller's thread.
        Runnable register = new Runnable() {
            @Override
            public void run() {
                request(new PushTokenRequestCallback(LayerClientImpl.this), new Callable<Object>() {
                    @Override
                    public Object call() throws SyncException {
                        return syncClient.registerPushToken(registrationId, PushTokenType.GCM);
                    }
                });
            }
        };
        // Otherwise it waits in pendingWork until answerAuthenticationChallenge finds the client
        // connected; each call adds another entry.
        if (connectionManager.isConnected() && isAuthenticated()) {
            register.run();
        } else {
            pendingWork.add(register);
        }
    }
}
