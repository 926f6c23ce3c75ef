package com.calroto.transport.client;

import com.calroto.transport.auth.Authentication;
import com.calroto.transport.http.HttpClient;
import com.calroto.transport.thrift.SerializationException;
import com.calroto.transport.thrift.Serializer;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.PushTokenType;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.d.a.ad;
import com.d.a.af;
import com.d.a.e;
import com.d.a.i;
import com.d.a.x;
import com.d.a.z;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The chat server's client: runs the request tasks, keeps the session, and holds the sync stream
 * through which the server pushes events to a SyncListener. Requests go to the origin given, or to
 * the one in system property "calroto.chat" when it is set.
 */
public class SyncClient {
    /** Path of a pushed event, "/push/streams/<stream>/events/<seq>", or of a relayed typing event. */
    static final Pattern PUSH_PATH = Pattern.compile("/push/streams/([0-9a-fA-F-]{36})/(?:events/\\d+|typing)");
    static final String POLICY_MEDIA_TYPE = "application/x-policy+json";

    /** Makes the HTTP call of a request, then turns the parsed reply into its result. */
    interface RequestTask {
        af buildRequest() throws SerializationException, IOException, JSONException;

        Object parseResponse(af response, SyncResponse syncResponse);
    }

    /** A request sent asynchronously; its reply goes to a ResponseCallback. */
    interface EventRequest {
        e sendRequest(i handler) throws SerializationException;

        Object parseResponse(af response, SyncResponse syncResponse);
    }

    /** Receives the result of an asynchronous request. */
    public interface Callback {
        void onSuccess(Object result);

        void onError(SyncException e);
    }

    static final class PendingRequest {
        final SyncClient syncClient;
        final Integer expectedCode;
        final Callback callback;

        PendingRequest(SyncClient syncClient, Integer expectedCode, Callback callback) {
            this.syncClient = syncClient;
            this.expectedCode = expectedCode;
            this.callback = callback;
        }
    }

    static final class Endpoints {
        final z sync = new z();

        z getSyncEndpoint() {
            return sync;
        }
    }

    final String origin;
    final Authentication authentication = new Authentication();
    final HttpClient httpClient;
    final Endpoints endpoints = new Endpoints();
    final Serializer serializer = new Serializer();
    final String mediaType = "application/json";
    volatile SyncListener listener;
    volatile CountDownLatch latch;
    private volatile e syncCall;
    private volatile boolean syncClosed;
    private volatile int reconnects;
    private volatile String identityToken;

    public SyncClient(String origin, AppHeaders appHeaders) {
        this.origin = System.getProperty("calroto.chat", origin);
        this.httpClient = new HttpClient(appHeaders, authentication);
    }

    /** Checks the host of each https request with this verifier. */
    public void setHostnameVerifier(javax.net.ssl.HostnameVerifier verifier) {
        endpoints.getSyncEndpoint().a(verifier);
    }

    static String buildUrl(SyncClient client, String path) {
        return client.origin + "/" + path;
    }

    static Serializer getSerializer(SyncClient client) {
        return client.serializer;
    }

    /** A new header map for one request; HttpClient adds the app and session headers. */
    Map<String, List<String>> getHeaders() {
        return new HashMap<>();
    }

    /** The init body: the identity token that answers the challenge, when there is one. */
    ad initBody() throws JSONException {
        JSONObject body = new JSONObject();
        if (identityToken != null) {
            body.put("identity_token", identityToken);
        }
        return ad.a(x.a(mediaType), body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads a reply as a policy Response (when its type says so) or a sync Response. An error in
     * it, or an error status, is thrown: a 401 as RETRYABLE_CHALLENGE, a 408 or 5xx as
     * RETRYABLE_UNKNOWN, any other as UNRECOVERABLE.
     */
    static SyncResponse parseSyncResponse(SyncClient client, af response) throws SyncException {
        int code = response.a();
        ErrorRetryPolicy policy = code == 401 ? ErrorRetryPolicy.RETRYABLE_CHALLENGE
                : code == 408 || code >= 500 ? ErrorRetryPolicy.RETRYABLE_UNKNOWN : ErrorRetryPolicy.UNRECOVERABLE;
        SyncResponse parsed;
        try {
            byte[] body = response.b();
            String type = response.a("Content-Type");
            if (type != null && type.startsWith(POLICY_MEDIA_TYPE)) {
                parsed = SyncResponse.fromPolicyResponse(body.length == 0 ? new com.calroto.transport.thrift.policy.Response()
                        : client.serializer.deserialize(body, com.calroto.transport.thrift.policy.Response.class));
            } else {
                parsed = SyncResponse.fromSyncResponse(body.length == 0 ? new Response()
                        : client.serializer.deserialize(body, Response.class));
            }
        } catch (SerializationException e) {
            throw new SyncException(policy, ErrorReason.fromStatusCode(code), "Unreadable reply " + code, e);
        }
        if (parsed.getSyncState() != null) {
            throw new SyncException(policy, ErrorReason.fromStatusCode(code), parsed.getSyncState());
        } else if (code >= 400) {
            throw new SyncException(policy, ErrorReason.fromStatusCode(code), "Status " + code);
        }
        return parsed;
    }

    /** The sync stream's call has ended. */
    static void finishRequest(SyncClient client) {
        client.syncCall = null;
    }

    void onRequestSucceeded() {
        reconnects = 0;
    }

    /** Opens the sync stream again, after a pause that grows with each reconnect in a row. */
    void reconnect() throws SyncException {
        if (syncClosed) {
            return;
        }
        try {
            Thread.sleep(Math.min(30000L, 500L * ++reconnects));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        openSyncStream(listener);
    }

    /** Runs a task; a null reply (nothing sent) gives null. */
    Object run(RequestTask task) throws SyncException {
        try {
            af response = task.buildRequest();
            if (response == null) {
                return null;
            }
            response = httpClient.processResponse(response, true);
            Object result = task.parseResponse(response, parseSyncResponse(this, response));
            onRequestSucceeded();
            return result;
        } catch (IOException e) {
            throw new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.CONNECTION_ERROR, e.getMessage(), e);
        } catch (JSONException | SerializationException e) {
            throw new SyncException(ErrorRetryPolicy.UNRECOVERABLE, ErrorReason.UNKNOWN, e.getMessage(), e);
        }
    }

    private void send(EventRequest request, Integer expectedCode, Callback callback) {
        try {
            request.sendRequest(new ResponseCallback(new PendingRequest(this, expectedCode, callback), request));
        } catch (SerializationException e) {
            callback.onError(new SyncException(ErrorRetryPolicy.UNRECOVERABLE, ErrorReason.UNKNOWN, e.getMessage(), e));
        }
    }

    // ---- public API ----

    /**
     * Says hello to the server; signed, it proves the session. Without a valid session the server
     * challenges: this throws RETRYABLE_CHALLENGE and getNonce() gives the nonce to answer.
     */
    public void init(boolean signed) throws SyncException {
        run(new InitRequest(this, signed));
    }

    /** The nonce of the last challenge, for which the app gets an identity token. */
    public String getNonce() {
        return authentication.getNonce();
    }

    /** Answers the challenge with an identity token issued for its nonce, and gets a session. */
    public Authentication.Session authenticate(String identityToken) throws SyncException {
        this.identityToken = identityToken;
        try {
            run(new InitRequest(this, false));
        } finally {
            this.identityToken = null;
        }
        return authentication.getSession();
    }

    public Authentication.Session getSession() {
        return authentication.getSession();
    }

    /** Ends the session on the server; clear also ends it here. */
    public void deleteSession(boolean clear) throws SyncException {
        run(new SessionRequest(this, clear));
    }

    /** Creates the stream (the id may be given) with its members and the caller; returns it. */
    public StreamRecord createStream(StreamRecord stream) throws SyncException {
        return (StreamRecord) run(new CreateStreamRequest(this, stream));
    }

    public void deleteStream(UUID streamId) throws SyncException {
        run(new DeleteStreamRequest(this, streamId));
    }

    /** All values, or with since only those changed after that version. */
    public StreamMetadata getStreamMetadata(Long since, UUID streamId) throws SyncException {
        return (StreamMetadata) run(new GetStreamMetadataRequest(this, since, streamId));
    }

    /** Merges the values; with since, refused (CONFLICT) when the server has a newer version. */
    public StreamMetadata setStreamMetadata(Long since, UUID streamId, StreamMetadata metadata) throws SyncException {
        return (StreamMetadata) run(new SetStreamMetadataRequest(this, since, streamId, metadata));
    }

    /** The streams of the signed-in user (userId is the session's). */
    @SuppressWarnings("unchecked")
    public List<StreamRecord> getUserStreams(UUID userId) throws SyncException {
        return (List<StreamRecord>) run(new GetUserStreamsRequest(this, userId));
    }

    /** Reads a stored event; the callback gets its EventRecord. */
    public void getEvent(UUID streamId, int seq, Callback callback) {
        send(new GetEventRequest(this, streamId, seq), 200, callback);
    }

    /**
     * Posts an event; the callback gets it back as the server stored it (seq, timestamp, creator)
     * or, for a typing event, as relayed.
     */
    public void postEvent(EventRecord event, UUID streamId, Callback callback) {
        send(new PostEventsRequest(this, event, streamId), 201, callback);
    }

    public Content getEventContent(UUID streamId, int seq, int contentIndex) throws SyncException {
        return (Content) run(new GetEventContentRequest(this, streamId, seq, contentIndex));
    }

    /** Returns the location to upload the data to, and to name in the event's Content. */
    public String startContentUpload(String contentType, long contentLength, UUID streamId) throws SyncException {
        return (String) run(new StartContentUploadRequest(this, contentType, contentLength, streamId));
    }

    /** Uploads the whole data to a location from startContentUpload. */
    public void upload(String location, byte[] data) throws SyncException {
        int code;
        try {
            code = httpClient.put(endpoints.getSyncEndpoint(), location, getHeaders(),
                    ad.a(x.a("application/octet-stream"), data)).a();
        } catch (IOException e) {
            throw new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.CONNECTION_ERROR, e.getMessage(), e);
        }
        if (code != 200 && code != 201) {
            throw new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.fromStatusCode(code), "Upload status " + code);
        }
    }

    /** False when there is no session to register the token for. */
    public boolean registerPushToken(String token, PushTokenType type) throws SyncException {
        return run(new RegisterPushTokenRequest(this, token, type)) != null;
    }

    /** The users that the signed-in user blocked, with when. */
    @SuppressWarnings("unchecked")
    public Map<String, Date> getBlockedUsers() throws SyncException {
        return (Map<String, Date>) run(new GetBlockedUsersRequest(this));
    }

    public void blockUser(String userId) throws SyncException {
        run(new BlockUserRequest(this, userId));
    }

    public void unblockUser(String userId) throws SyncException {
        run(new UnblockUserRequest(this, userId));
    }

    /**
     * Opens the sync stream: the listener gets "/push/ack" as onFinished once the stream is open,
     * then each event pushed to this user as onEvent(conversation id, message id, event). When the
     * stream ends or fails, the listener's shouldRetry decides whether it is opened again.
     */
    public void openSyncStream(SyncListener listener) throws SyncException {
        if (authentication.getSession() == null) {
            throw new SyncException(ErrorRetryPolicy.RETRYABLE_CHALLENGE, ErrorReason.UNAUTHORIZED, "No session");
        }
        this.listener = listener;
        syncClosed = false;
        latch = new CountDownLatch(1);
        endpoints.getSyncEndpoint().a(new PushHandler(this, listener));
        syncCall = httpClient.enqueue(endpoints.getSyncEndpoint(), buildUrl(this, "sync"), getHeaders(),
                new StreamResponseCallback(this));
    }

    /** Closes the sync stream for good and waits (a few seconds at most) until it has ended. */
    public void closeSyncStream() {
        syncClosed = true;
        CountDownLatch ended = latch;
        e call = syncCall;
        if (call != null) {
            call.a();
        }
        try {
            if (ended != null) {
                ended.await(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
