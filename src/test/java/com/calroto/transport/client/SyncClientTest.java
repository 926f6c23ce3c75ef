/*
 * Drives the sync client end to end against a chat server started once before any test. Each test
 * signs in fresh clients and checks one area: sessions, stream metadata and membership, posted
 * events with their pushes, block lists, content uploads or push-token registration. signIn
 * expects the first init to fail with a retryable challenge and answers it with an identity token
 * for the client's nonce. Synchronous calls that throw SyncException are wrapped into Runnables by
 * call, and errorOf unwraps them to an error code. Callback-style calls become blocking results
 * through await.
 */
package com.calroto.transport.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.PushTokenType;
import com.calroto.transport.thrift.sync.StreamMetadata;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import server.IdentityToken;
import server.chat.ChatServer;

public class SyncClientTest {

    /**
     * Runs once for the whole class, so all tests share one server and its state; tests reuse
     * names like alice, which is why membership checks use contains rather than equality.
     */
    @BeforeClass
    public static void startServer() {
        ChatServer.start();
    }

    static SyncClient client() {
        // Each client gets a random UUID in its app headers, so no two clients built here share
        // one.
        return new SyncClient("https://chat.invalid", new AppHeaders(UUID.randomUUID(), null, null, "test"));
    }

    public static SyncClient signIn(String user) throws Exception {
        return signIn(client(), user);
    }

    /** Answers the client's challenge with an identity token of the user. */
    public static SyncClient signIn(SyncClient client, String user) throws Exception {
        // fail throws an AssertionError, not a SyncException, so it escapes the catch when init
        // succeeds without a challenge. The nonce read afterwards is the one the challenge left on
        // the client, and only a token issued for it is accepted.
        try {
            client.init(false);
            fail("no challenge");
        } catch (SyncException challenge) {
            assertEquals(ErrorRetryPolicy.RETRYABLE_CHALLENGE, challenge.getType());
        }
        client.authenticate(IdentityToken.issue(user, client.getNonce()));
        return client;
    }

    /**
     * Only a RuntimeException whose cause is a SyncException, as call produces, yields a code; any
     * other cause fails the cast, and a call that returns normally ends in the AssertionError
     * below.
     */
    static ClientErrorCode errorOf(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            return ((SyncException) e.getCause()).getErrorDetails().getCode();
        }
        throw new AssertionError("no error");
    }

    /**
     * Lets lambdas over client methods throw the checked SyncException so that call can adapt them
     * to Runnable.
     */
    interface Call {
        void run() throws SyncException;
    }

    static Runnable call(Call c) {
        return () -> {
            try {
                c.run();
            } catch (SyncException e) {
                // Wrapping is the only way the checked exception can leave Runnable.run; errorOf
                // reads it back through getCause.
                throw new RuntimeException(e);
            }
        };
    }

    /**
     * The callback completes a future, and get waits at most ten seconds before a
     * TimeoutException. A failed callback is rethrown as its original SyncException, so callers
     * catch SyncException rather than ExecutionException.
     */
    static Object await(Consumer<SyncClient.Callback> send) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        send.accept(new SyncClient.Callback() {
            public void onSuccess(Object r) { result.complete(r); }
            public void onError(SyncException e) { result.completeExceptionally(e); }
        });
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Only the named users are passed as members, yet the server adds the creator, so
     * stream(alice, "bob") yields the members alice and bob.
     */
    public static StreamRecord stream(SyncClient client, String... members) throws SyncException {
        StreamRecord s = new StreamRecord();
        s.memberIds = new HashSet<>(Arrays.asList(members));
        return client.createStream(s);
    }

    @Test
    public void challengeAnsweredByIdentityTokenGivesSessionThatSessionRequestEnds() throws Exception {
        SyncClient client = signIn("alice");
        assertEquals("alice", client.getSession().getPrincipal());
        client.init(true);
        String sessionId = client.getSession().getId();
        // Running a SessionRequest with false returns true and leaves the same session id in
        // place. The next init(true) is refused as UNAUTHORIZED, and that refusal clears the
        // client's session.
        assertEquals(true, client.run(new SessionRequest(client, false)));
        assertEquals(sessionId, client.getSession().getId());
        assertEquals(ClientErrorCode.UNAUTHORIZED, errorOf(call(() -> client.init(true))));
        assertNull(client.getSession());

        // A fresh client with no session is refused, a token for a nonce it was never given and a
        // malformed token each get their own code, and only a token for its own nonce signs it in.
        SyncClient other = client();
        assertEquals(ClientErrorCode.UNAUTHORIZED, errorOf(call(() -> other.init(false))));
        String foreignNonce = UUID.randomUUID().toString();
        assertEquals(ClientErrorCode.EIT_NONCE_NOT_FOUND,
                errorOf(call(() -> other.authenticate(IdentityToken.issue("bob", foreignNonce)))));
        assertEquals(ClientErrorCode.EIT_SIGNATURE_VERIFICATION_FAILED,
                errorOf(call(() -> other.authenticate("a.b.c"))));
        String nonce = other.getNonce();
        other.authenticate(IdentityToken.issue("bob", nonce));
        other.deleteSession(true);
        assertNull(other.getSession());
    }

    @Test
    public void streamMetadataAndUserStreams() throws Exception {
        SyncClient alice = signIn("alice");
        SyncClient bob = signIn("bob");
        StreamRecord s = stream(alice, "bob");
        assertEquals(new HashSet<>(Arrays.asList("alice", "bob")), s.memberIds);

        StreamMetadata m = new StreamMetadata();
        m.values = Collections.singletonMap("title", "Algebra");
        // The first write with no expected version yields version 1.
        assertEquals(Long.valueOf(1), alice.setStreamMetadata(null, s.id, m).version);
        assertEquals("Algebra", bob.getStreamMetadata(null, s.id).values.get("title"));
        // Reading with version 1, the current one, gives empty values, while the read with null
        // above gives the stored title.
        assertTrue(bob.getStreamMetadata(1L, s.id).values.isEmpty());
        // Expecting version 0 while version 1 is stored gives CONFLICT.
        assertEquals(ClientErrorCode.CONFLICT, errorOf(call(() -> bob.setStreamMetadata(0L, s.id, m))));

        // A user may list only their own streams, so asking for alice's id as bob is UNAUTHORIZED.
        List<?> streams = (List<?>) bob.run(new GetUserStreamsRequest(bob, bob.getSession().getUserId()));
        assertTrue(streams.contains(s));
        assertEquals(ClientErrorCode.UNAUTHORIZED,
                errorOf(call(() -> bob.getUserStreams(alice.getSession().getUserId()))));

        alice.deleteStream(s.id);
        assertFalse(bob.getUserStreams(bob.getSession().getUserId()).contains(s));
        assertEquals(ClientErrorCode.STREAM_NOT_FOUND, errorOf(call(() -> alice.getStreamMetadata(null, s.id))));
    }

    /**
     * Collects everything the sync stream delivers into one queue in arrival order: events as
     * [type, id, event] lists, errors as themselves and onFinished as the string "finished".
     * shouldRetry returning false means no failure is retried. next returns null if nothing
     * arrives within ten seconds.
     */
    static final class Recorder implements SyncListener {
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();

        public boolean shouldRetry(Throwable th) { return false; }
        public void onEvent(String type, String id, EventRecord event) { got.add(Arrays.asList(type, id, event)); }
        public void onError(Exception e) { got.add(e); }
        public void onFinished() { got.add("finished"); }

        Object next() throws InterruptedException {
            return got.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void postedEventIsReadBackAndPushedToTheOtherMember() throws Exception {
        SyncClient alice = signIn("alice");
        SyncClient bob = signIn("bob");
        StreamRecord s = stream(alice, "bob");
        Recorder pushes = new Recorder();
        bob.openSyncStream(pushes);
        // "finished" must come first, so every later item in the queue is a push caused by this
        // test's posts.
        assertEquals("finished", pushes.next());

        EventRecord message = new EventRecord();
        message.type = Event.TYPE_MESSAGE;
        message.setClientId(UUID.randomUUID());
        message.pushText = "Hi";
        EventRecord posted = (EventRecord) await(cb -> alice.postEvent(message, s.id, cb));
        // The first numbered event in a new stream gets sequence 1, which getEvent then reads
        // back.
        assertEquals(Integer.valueOf(1), posted.seq);
        EventRecord read = (EventRecord) await(cb -> alice.getEvent(s.id, 1, cb));
        assertEquals(posted, read);
        assertEquals("alice", read.creatorId);

        List<?> push = (List<?>) pushes.next();
        EventRecord pushed = (EventRecord) push.get(2);
        // The push's type slot carries the stream id and its id slot the message's client id, both
        // as strings.
        assertEquals(Arrays.asList(s.id.toString(), message.getClientId().toString()), push.subList(0, 2));
        assertEquals(s.id, pushed.getStreamId());
        assertEquals(read, new EventRecord(pushed));

        EventRecord typing = new EventRecord();
        typing.type = Event.TYPE_TYPING;
        // Typing events are pushed but carry no sequence number, both in the post's result and in
        // the push.
        assertFalse(((EventRecord) await(cb -> alice.postEvent(typing, s.id, cb))).hasSeq());
        EventRecord typed = (EventRecord) ((List<?>) pushes.next()).get(2);
        assertEquals(Integer.valueOf(Event.TYPE_TYPING), typed.type);
        assertFalse(typed.hasSeq());
        bob.closeSyncStream();

        // The request is built by hand with a PendingRequest expecting status 201. The server
        // answers 200, so the callback fails it as RETRYABLE_UNKNOWN with a message naming both
        // codes.
        try {
            await(cb -> new GetEventRequest(alice, s.id, 1).sendRequest(
                    new ResponseCallback(new SyncClient.PendingRequest(alice, 201, cb), new GetEventRequest(alice, s.id, 1))));
            fail("status accepted");
        } catch (SyncException e) {
            assertEquals(ErrorRetryPolicy.RETRYABLE_UNKNOWN, e.getType());
            assertEquals("Expected status code 201 but encountered 200", e.getMessage());
        }
        try {
            // Only the message got a sequence number, because typing has none, so sequence 2 does
            // not exist and fails as EVENT_NOT_FOUND with a client-error reason.
            await(cb -> alice.getEvent(s.id, 2, cb));
            fail("no such event");
        } catch (SyncException e) {
            assertEquals(ClientErrorCode.EVENT_NOT_FOUND, e.getErrorDetails().getCode());
            assertEquals(ErrorReason.CLIENT_ERROR, e.getReason());
        }
    }

    @Test
    public void blockListAndUnblockUser() throws Exception {
        SyncClient alice = signIn("alice");
        long before = System.currentTimeMillis();
        // The id holds a slash and a space, so this checks that such characters survive the round
        // trip as a map key; the recorded block time must be no earlier than the moment taken
        // before the call.
        alice.blockUser("carol/x y");
        Map<String, java.util.Date> blocked = alice.getBlockedUsers();
        assertEquals(Collections.singleton("carol/x y"), blocked.keySet());
        assertTrue(blocked.get("carol/x y").getTime() >= before);
        alice.unblockUser("carol/x y");
        assertTrue(alice.getBlockedUsers().isEmpty());
    }

    @Test
    public void uploadedContentIsReadBackThroughTheEvent() throws Exception {
        SyncClient alice = signIn("alice");
        StreamRecord s = stream(alice, "bob");
        byte[] data = "photo".getBytes(StandardCharsets.UTF_8);
        // Reserves a location for five bytes of image data in the stream and then sends the bytes
        // there. The same location goes into the message's content, which is read back as event
        // 1's content 0.
        String location = alice.startContentUpload("image/jpeg", data.length, s.id);
        alice.upload(location, data);

        Content content = new Content();
        content.mimeType = "image/jpeg";
        content.size = (long) data.length;
        content.location = location;
        EventRecord message = new EventRecord();
        message.type = Event.TYPE_MESSAGE;
        message.contents = Collections.singletonList(content);
        await(cb -> alice.postEvent(message, s.id, cb));
        assertEquals(content, alice.run(new GetEventContentRequest(alice, s.id, 1, 0)));

        // Fetches the location directly with a byte range: bytes 1 to 3 of "photo" are "hot", and
        // 206 is the status for a partial answer.
        HttpURLConnection get = (HttpURLConnection) new URL(location).openConnection();
        get.setRequestProperty("Range", "bytes=1-3");
        assertEquals(206, get.getResponseCode());
        assertEquals("hot", new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void pushTokenIsRegisteredOnlyWithASession() throws Exception {
        // Registration reports true for a signed-in client and false for a fresh client with no
        // session.
        assertTrue(signIn("alice").registerPushToken("device-token", PushTokenType.GCM));
        assertFalse(client().registerPushToken("device-token", PushTokenType.GCM));
    }
}
