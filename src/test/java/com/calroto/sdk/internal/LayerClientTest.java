/*
 * Robolectric tests that run LayerClientImpl instances against ChatServer, which is started before
 * each test. The listeners added in newClient turn every connection, authentication and sync event
 * into a text line in the shared heard list. await polls a condition while idling the main looper,
 * so tests wait for a line to appear rather than sleeping for fixed times. signIn runs the
 * required order of connect, authenticate and answer challenge, and the tests then cover wrong
 * nonces, conversations and messages, large parts, push events and the GCM push token.
 */
package com.calroto.sdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.ListViewController;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.RecyclerViewController;
import com.calroto.sdk.internal.push.Gcm;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.SyncClientTest;
import com.calroto.transport.thrift.sync.Event;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.IdentityToken;
import server.chat.ChatServer;

/**
 * Two clients of two users against the chat server stand-in. Each test has users of its own, as
 * the server lives as long as the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayerClientTest {
    /** What a client's listeners heard, one line each. */
    final List<String> heard = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() {
        ChatServer.start();
    }

    /**
     * Checks the condition, then idles the main looper, asserts the deadline and sleeps 20 ms
     * before checking again, for at most about 10 seconds. A condition that is already true
     * returns at once without idling.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            // Runs the callbacks posted to the main looper, which is where main-thread listeners
            // such as the event listener add their lines. Without this, waits on those lines would
            // not see them.
            ShadowLooper.idleMainLooper();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /**
     * Matches an exact line anywhere in heard. A line heard earlier in the same test satisfies it
     * at once unless the list was cleared. JUnit gives each test a new instance, so heard starts
     * empty.
     */
    void awaitHeard(final String line) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.contains(line);
            }
        });
    }

    /**
     * Each line starts with the given name, so several clients can share one heard list. The app
     * URI and the GCM sender id are the same for every client built here.
     */
    LayerClientImpl newClient(final String name) {
        LayerClientImpl client = (LayerClientImpl) LayerClient.newInstance(RuntimeEnvironment.getApplication(),
                "layer:///apps/staging/YOUR_LAYER_APP_ID", new LayerClient.Options().googleCloudMessagingSenderId("sender"));
        client.registerConnectionListener(new LayerConnectionListener() {
            public void onConnectionConnected(LayerClient c) {
                heard.add(name + " connected");
            }

            public void onConnectionDisconnected(LayerClient c) {
                heard.add(name + " disconnected");
            }

            public void onConnectionError(LayerClient c, LayerException e) {
                heard.add(name + " connection error");
            }
        });
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            public void onAuthenticated(LayerClient c, String userId) {
                heard.add(name + " authenticated " + userId);
            }

            public void onAuthenticationChallenge(LayerClient c, String nonce) {
                heard.add(name + " challenged");
                // The nonce goes in as its own line, right after "<name> challenged". signIn and
                // the nonce test read it by that position.
                heard.add(nonce);
            }

            public void onAuthenticationError(LayerClient c, LayerException e) {
                // The error type is part of the line, so a test can wait for, for example, "ann
                // authentication error UNAUTHORIZED".
                heard.add(name + " authentication error " + e.getType());
            }

            public void onDeauthenticated(LayerClient c) {
            }
        });
        client.registerSyncListener(new LayerSyncListener() {
            public void onBeforeSync(LayerClient c) {
            }

            public void onAfterSync(LayerClient c) {
                heard.add(name + " synced");
            }

            public void onSyncError(LayerClient c, List<LayerException> errors) {
                // Only the first error's type is put into the line.
                heard.add(name + " sync error " + errors.get(0).getType());
            }
        });
        return client;
    }

    /** Connects and authenticates with the backend's identity token for the user. */
    LayerClientImpl signIn(String name) throws Exception {
        // Each step waits for the event of the step before: authenticate runs only after
        // "connected" is heard, and the answer only after the challenge.
        LayerClientImpl client = newClient(name);
        client.connect();
        awaitHeard(name + " connected");
        client.authenticate();
        awaitHeard(name + " challenged");
        // indexOf finds the first "<name> challenged" line, and the nonce is the line after it.
        // Each test uses fresh names, so only one challenge line exists for this name.
        String nonce = heard.get(heard.indexOf(name + " challenged") + 1);
        // The token is issued for this user and this nonce. The nonce test shows that a token for
        // any other nonce ends in UNAUTHORIZED.
        client.answerAuthenticationChallenge(IdentityToken.issue(name, nonce));
        awaitHeard(name + " authenticated " + name);
        return client;
    }

    /** Opens the user's session without connecting; with a server session of theirs when asked. */
    public static LayerSession startSession(LayerClientImpl client, String user, boolean withServerSession) throws Exception {
        // When asked, the sync client signs in at the server first. Without that, the session
        // exists on the device only, and PolicyManagerTest relies on this to make its posts fail
        // until it signs in later.
        if (withServerSession) {
            SyncClientTest.signIn(client.syncClient, user);
        }
        client.startSession(user);
        return client.getSession();
    }

    @Test
    public void authenticatesWithTheIdentityTokenOfTheNonce() throws Exception {
        LayerClientImpl client = newClient("ann");
        client.connect();
        awaitHeard("ann connected");
        client.authenticate();
        awaitHeard("ann challenged");
        // A token for a different nonce is rejected, and the client stays unauthenticated.
        client.answerAuthenticationChallenge(IdentityToken.issue("ann", "not the nonce"));
        awaitHeard("ann authentication error UNAUTHORIZED");
        assertTrue(!client.isAuthenticated());

        // After the clear, the next challenge puts "ann challenged" at index 0 and the new nonce
        // at index 1, which the answer below reads.
        heard.clear();
        client.authenticate();
        awaitHeard("ann challenged");
        client.answerAuthenticationChallenge(IdentityToken.issue("ann", heard.get(1)));
        awaitHeard("ann authenticated ann");
        assertEquals("ann", client.getAuthenticatedUserId());
    }

    @Test
    public void conversationsMessagesAndTypingReachTheOtherUser() throws Exception {
        final LayerClientImpl alice = signIn("alice");
        awaitHeard("alice synced");
        // distinct(false) allows two conversations with the same two participants. The TASKLET_ID
        // metadata, "1" and "2", is what tells them apart.
        Conversation first = alice.newConversation(new ConversationOptions().distinct(false), "alice", "bob");
        first.putMetadataAtKeyPath("TASKLET_ID", "1");
        alice.newConversation(new ConversationOptions().distinct(false), "alice", "bob").putMetadataAtKeyPath("TASKLET_ID", "2");
        assertTaskletIds(alice);
        // Waits until alice has no local changes left to sync, so her two conversations are on the
        // server before bob signs in and syncs.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alice.getSession().getSyncPersistence().getSyncableChanges().isEmpty();
            }
        });

        final LayerClientImpl bob = signIn("bob");
        awaitHeard("bob synced");
        assertTaskletIds(bob);
        // The list's callback records the item count after each data set change. The first query
        // matches all of bob's conversations, which are the two alice made.
        ListViewController<Conversation> found = bob.newListViewController(Query.builder(Conversation.class).build(), null,
                new ListViewController.Callback() {
                    public void onQueryDataSetChanged(ListViewController controller) {
                        heard.add("bob's list holds " + controller.getItemCount());
                    }
                });
        found.execute();
        awaitHeard("bob's list holds 2");
        // A query that nothing matches any more empties the list.
        found.setQuery(Query.builder(Conversation.class).predicate(new Predicate(Conversation.Property.PARTICIPANTS,
                Predicate.Operator.EQUAL_TO, new String[]{"bob", "carol"})).build()).execute();
        awaitHeard("bob's list holds 0");

        final List<LayerChange> changes = new CopyOnWriteArrayList<LayerChange>();
        // Collects bob's change events on the main thread. The check after the message arrives
        // uses the last of them.
        bob.registerEventListener(new LayerChangeEventListener.MainThread() {
            public void onEventMainThread(LayerChangeEvent event) {
                changes.addAll(event.getChanges());
            }
        });
        // Bob's local copy of alice's first conversation, found by the same id.
        final Conversation bobsFirst = (Conversation) bob.get(first.getId());
        // The Inserts callback records only single-item inserts, as "inserted at <position>".
        RecyclerViewController<Message> messages = bob.newRecyclerViewController(Query.builder(Message.class)
                .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, bobsFirst)).build(), null, new Inserts());
        messages.execute();
        bob.registerTypingIndicator(new LayerTypingIndicatorListener() {
            public void onTypingIndicator(LayerClient c, Conversation conversation, String userId, TypingIndicator indicator) {
                // The line ends with whether the indicator's conversation equals bob's copy, so
                // "in true" shows the indicator was tied to the right conversation.
                heard.add("bob: " + userId + " " + indicator + " in " + conversation.equals(bobsFirst));
            }
        });

        first.send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        awaitHeard("bob: alice STARTED in true");

        final Message message = alice.newMessage(alice.newMessagePart("text/plain", "hi".getBytes(StandardCharsets.UTF_8)));
        message.getOptions().pushNotificationMessage("alice: hi");
        first.send(message);
        // This is the only message in the first conversation, so it is inserted at position 0.
        awaitHeard("inserted at 0");
        Message received = messages.getItem(0);
        assertEquals(message.getId(), received.getId());
        assertEquals("alice", received.getSender());
        assertEquals("alice: hi", received.getOptions().getPushNotificationMessage());
        assertEquals("hi", new String(received.getMessageParts().get(0).getData(), StandardCharsets.UTF_8));
        // The last change bob heard must be about the received message. The whole change list is
        // the failure message.
        assertTrue(changes.toString(), changes.get(changes.size() - 1).getObject().equals(received));
        // isSent is checked on alice's own Message object, the sender's copy.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.isSent();
            }
        });
    }

    /** A part too large to go inline is uploaded and downloaded out of band; the messages after it follow. */
    @Test
    public void aLargePartArrivesThroughTheContentTransfer() throws Exception {
        final LayerClientImpl kim = signIn("kim");
        final LayerClientImpl lee = signIn("lee");
        awaitHeard("lee synced");
        Conversation conversation = kim.newConversation(new ConversationOptions().distinct(false), "kim", "lee");
        // With a fixed seed, Random gives the same 3,000,000 bytes on every run.
        final byte[] photo = new byte[3000000];
        new Random(7).nextBytes(photo);
        final Message large = kim.newMessage(kim.newMessagePart("image/jpeg", photo));
        final Message text = kim.newMessage(kim.newMessagePart("text/plain", "and this".getBytes(StandardCharsets.UTF_8)));
        conversation.send(large);
        conversation.send(text);
        // Lee must have both messages and a COMPLETE transfer for the large part before its bytes
        // are compared.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Message received = (Message) lee.get(large.getId());
                return received != null && lee.get(text.getId()) != null
                        && received.getMessageParts().get(0).getTransferStatus() == MessagePart.TransferStatus.COMPLETE;
            }
        });
        assertArrayEquals(photo, ((Message) lee.get(large.getId())).getMessageParts().get(0).getData());
        assertEquals("and this", new String(((Message) lee.get(text.getId())).getMessageParts().get(0).getData(), StandardCharsets.UTF_8));
        // The sender's part also ends up COMPLETE once the transfer is done.
        assertEquals(MessagePart.TransferStatus.COMPLETE, large.getMessageParts().get(0).getTransferStatus());
    }

    /** Both conversations of alice and bob are found, each with its own metadata. */
    static void assertTaskletIds(LayerClient client) {
        // The participants are listed as bob then alice, the reverse of the order used when the
        // conversations were created.
        Query query = Query.builder(Conversation.class).predicate(new Predicate(Conversation.Property.PARTICIPANTS,
                Predicate.Operator.EQUAL_TO, new String[]{"bob", "alice"})).build();
        List<Conversation> conversations = client.executeQuery(query, Query.ResultType.OBJECTS);
        // A set ignores the order of the results. Two conversations with the same id, or a missing
        // one, make it differ from {"1", "2"}.
        Set<Object> taskletIds = new HashSet<Object>();
        for (Conversation conversation : conversations) {
            taskletIds.add(conversation.getMetadata().get("TASKLET_ID"));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("1", "2")), taskletIds);
    }

    /**
     * All the other callbacks do nothing, so only a single-item insert can satisfy a wait for
     * "inserted at 0".
     */
    final class Inserts implements RecyclerViewController.Callback {
        public void onQueryDataSetChanged(RecyclerViewController controller) {
        }

        public void onQueryItemChanged(RecyclerViewController controller, int position) {
        }

        public void onQueryItemRangeChanged(RecyclerViewController controller, int positionStart, int itemCount) {
        }

        public void onQueryItemInserted(RecyclerViewController controller, int position) {
            heard.add("inserted at " + position);
        }

        public void onQueryItemRangeInserted(RecyclerViewController controller, int positionStart, int itemCount) {
        }

        public void onQueryItemRemoved(RecyclerViewController controller, int position) {
        }

        public void onQueryItemRangeRemoved(RecyclerViewController controller, int positionStart, int itemCount) {
        }

        public void onQueryItemMoved(RecyclerViewController controller, int fromPosition, int toPosition) {
        }
    }

    @Test
    public void pushesOfUnknownStreamsAreDroppedAndLostConnectionsPauseSync() throws Exception {
        final LayerClientImpl carl = signIn("carl");
        awaitHeard("carl synced");
        Conversation conversation = carl.newConversation(new ConversationOptions(), "dora");
        // The conversation made with default options and dora alone must come back again when
        // asked, with distinct(true), for dora and carl.
        assertEquals(conversation, carl.newConversation(new ConversationOptions().distinct(true), "dora", "carl"));
        final PushListener push = carl.pushListener;

        // A message event with sequence 1 on a random stream that carl has never seen.
        EventRecord unknown = new EventRecord();
        unknown.type = Event.TYPE_MESSAGE;
        unknown.seq = 1;
        unknown.setStreamId(UUID.randomUUID());
        push.onEvent(null, null, unknown);
        // A message event with no sequence set, on the stream of carl's conversation. The stream
        // id is the last path segment of the conversation id.
        EventRecord noSeq = new EventRecord();
        noSeq.type = Event.TYPE_MESSAGE;
        noSeq.setStreamId(UUID.fromString(conversation.getId().getLastPathSegment()));
        push.onEvent(null, null, noSeq);
        awaitHeard("carl sync error UNDEFINED_SYNC_FAILURE");
        // indexOf equals lastIndexOf only when exactly one such sync error line was heard for the
        // two pushes.
        assertEquals(heard.indexOf("carl sync error UNDEFINED_SYNC_FAILURE"), heard.lastIndexOf("carl sync error UNDEFINED_SYNC_FAILURE"));
        assertNotNull(carl.getSession().getSyncPersistence().findStream(noSeq.getStreamId()));
        // No stream was stored for the unknown id, while carl's conversation stream is still
        // there.
        assertEquals(null, carl.getSession().getSyncPersistence().findStream(unknown.getStreamId()));

        // Closing the sync stream has to be heard as a disconnect, and it leaves the sync
        // controller paused.
        carl.syncClient.closeSyncStream();
        awaitHeard("carl disconnected");
        assertTrue(carl.getSession().getSyncController().isPaused());
        assertTrue(!carl.isConnected());
    }

    /** The clients (of one app) share the id that the first got from GCM, until unregistered. */
    @Test
    public void theGcmRegistrationIdBecomesThePushTokenOfTheUser() throws Exception {
        final LayerClientImpl gwen = signIn("gwen");
        // The registration id is kept in preferences named "gcm." plus the app UUID, and read back
        // under "registration_id".
        final SharedPreferences prefs = gwen.context.getSharedPreferences("gcm." + gwen.appUuid, 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the server holds exactly one push token for gwen, equal to the
                // stored registration id.
                return ChatServer.pushTokens("gwen").equals(Collections.singleton(prefs.getString("registration_id", "")));
            }
        });
        // The GCM instance is unregistered, but the stored id is left as it is, so hank's client
        // must report gwen's token.
        GoogleCloudMessaging.getInstance(gwen.context).unregister();
        awaitToken("hank", true);
        // Runnable::run runs the work at once on this thread, so the next line already sees its
        // result.
        Gcm.unregister(Runnable::run, gwen.context, gwen.appUuid);
        // The default here is null, so reading "" shows the id was written as empty, not removed.
        assertEquals("", prefs.getString("registration_id", null));
        // With the stored id emptied, ida gets a token of her own, different from gwen's.
        awaitToken("ida", false);
    }

    /** Signs in a client of the user and waits for its push token: gwen's, or a new one. */
    void awaitToken(final String user, boolean gwens) throws Exception {
        signIn(user);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ChatServer.pushTokens(user).isEmpty();
            }
        });
        assertEquals(gwens, ChatServer.pushTokens(user).equals(ChatServer.pushTokens("gwen")));
    }
}
