/*
 * Creates and owns one messaging client and registers listeners for its connection and
 * authentication. It finds or creates conversations keyed by participants and an offering id.
 * Authentication flows back through LayerAuthListener, which calls notifyReady to run the
 * ReadyListener given here.
 */
package com.pelvofen.layer;

import android.app.Activity;

import com.pelvofen.AppUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import java.util.Iterator;
import java.util.List;

public final class LayerClientHolder {
    public final LayerClient client;
    private final ReadyListener authListener;

    public LayerClientHolder(Activity activity, ReadyListener authListener) {
        this.authListener = authListener;

        // SDK logging is turned on only in debuggable builds.
        if (AppUtils.isDebuggable(activity))
            LayerClient.enableLogging(activity);

        LayerClient.Options options = new LayerClient.Options();
        options.googleCloudMessagingSenderId("YOUR_GCM_SENDER_ID");
        client = LayerClient.newInstance(
                activity,
                "layer:///apps/staging/YOUR_LAYER_APP_ID",
                options);
        // Both listeners are registered after the client exists and are given this holder, so they
        // can reach the client and notifyReady.
        client.registerConnectionListener(new AuthenticatingConnectionListener(this));
        client.registerAuthenticationListener(new LayerAuthListener(this, activity));
    }

    // Finds the conversation of these participants tagged with the given id, creating it if asked to
    public final Conversation getOrCreateConversation(String[] participants, long offeringId, boolean create) {
        // Before the client has signed in there is nothing to find or create: null, and
        // MainActivity.onReady binds the shown entry again once it has.
        if (!client.isAuthenticated()) {
            return null;
        }
        // Metadata holds the id as decimal text, so 42 matches only the string "42".
        String offeringIdText = Long.toString(offeringId);
        // Matches conversations whose participant list equals the one given.
        Query query = Query.builder(Conversation.class).predicate(
                new Predicate(
                        Conversation.Property.PARTICIPANTS,
                        Predicate.Operator.EQUAL_TO,
                        participants)).build();
        List<Conversation> conversations = client.executeQuery(query, Query.ResultType.OBJECTS);
        Conversation conversation = null;

        if (conversations != null && !conversations.isEmpty()) {
            Iterator<Conversation> iterator = conversations.iterator();

            while(iterator.hasNext()) {
                Conversation testConversation = iterator.next();
                // The first conversation in query order tagged with this id wins; one without the
                // tag yields null here and is skipped.
                if (offeringIdText.equals((String) testConversation.getMetadata().get("TASKLET_ID"))) {
                    conversation = testConversation;
                    break;
                }
            }

            // With no tagged match, a new non-distinct conversation is made, since several can
            // share the same participants, one per offering id.
            if (conversation == null && create) {
                conversation = client.newConversation(new ConversationOptions().distinct(false), participants);
                conversation.putMetadataAtKeyPath("TASKLET_ID", offeringIdText);
            }
        } else if (create) {
            // The same creation happens when the query found nothing; with create false, either
            // branch returns null.
            conversation = client.newConversation(new ConversationOptions().distinct(false), participants);
            conversation.putMetadataAtKeyPath("TASKLET_ID", offeringIdText);
        }


        return conversation;
    }

    public final void notifyReady() {
        authListener.onReady();
    }

    public interface ReadyListener {
        void onReady();
    }
}
