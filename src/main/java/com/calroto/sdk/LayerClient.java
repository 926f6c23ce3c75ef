package com.calroto.sdk;

import android.content.Context;
import android.net.Uri;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Log;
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
import com.calroto.sdk.query.ListViewController;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.RecyclerViewController;

import java.util.List;
import java.util.Set;

/**
 * The chat client: connects to the chat server, authenticates a user, stores that user's
 * conversations and messages and keeps them in sync. Listeners are called on the main thread,
 * except LayerChangeEventListener.BackgroundThread.
 */
public abstract class LayerClient {

    public static class Options {
        String googleCloudMessagingSenderId;

        public Options googleCloudMessagingSenderId(String senderId) {
            googleCloudMessagingSenderId = senderId;
            return this;
        }

        public String getGoogleCloudMessagingSenderId() {
            return googleCloudMessagingSenderId;
        }
    }

    public static void enableLogging(Context context) {
        Log.setLoggingEnabled(true);
    }

    /**
     * A client for the app; the chat server's origin comes from the system property calroto.chat.
     */
    public static LayerClient newInstance(Context context, String appId, Options options) {
        return new LayerClientImpl(context, appId, options == null ? new Options() : options);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    /** Asks the server for a nonce; the authentication listeners get it as a challenge. */
    public abstract void authenticate();

    /** Answers the challenge with an identity token bound to its nonce. */
    public abstract void answerAuthenticationChallenge(String identityToken);

    public abstract boolean isAuthenticated();

    public abstract String getAuthenticatedUserId();

    public abstract void deauthenticate();

    public abstract void registerConnectionListener(LayerConnectionListener listener);

    public abstract void registerAuthenticationListener(LayerAuthenticationListener listener);

    public abstract void registerSyncListener(LayerSyncListener listener);

    public abstract void registerObjectExceptionListener(LayerObjectExceptionListener listener);

    public abstract void registerPolicyListener(LayerPolicyListener listener);

    public abstract void registerEventListener(LayerChangeEventListener listener);

    public abstract void unregisterEventListener(LayerChangeEventListener listener);

    public abstract void registerTypingIndicator(LayerTypingIndicatorListener listener);

    public abstract void unregisterTypingIndicator(LayerTypingIndicatorListener listener);

    /** A new conversation of these users and the authenticated one, stored and sent to the server. */
    public abstract Conversation newConversation(ConversationOptions options, String... participants);

    /** A message to send with Conversation.send. */
    public abstract Message newMessage(MessagePart... parts);

    public abstract MessagePart newMessagePart(String mimeType, byte[] data);

    public abstract <T extends Queryable> List<T> executeQuery(Query<T> query, Query.ResultType resultType);

    public abstract List<Uri> executeQueryForIds(Query query);

    /** The conversation, message or message part with this id, or null. */
    public abstract Queryable get(Uri id);

    public abstract <T extends Queryable> ListViewController<T> newListViewController(Query<T> query, Set<String> attributeNames, ListViewController.Callback callback);

    public abstract <T extends Queryable> RecyclerViewController<T> newRecyclerViewController(Query<T> query, Set<String> attributeNames, RecyclerViewController.Callback callback);
}
