// Stand-in for the chat server that the chat SDK's transport talks to: in memory, on loopback.
// Sessions come from identity tokens (server.IdentityToken) answering its nonce challenge; it keeps
// streams, their events (numbered by seq) and metadata, blocked users, uploaded content and push
// tokens. It pushes new events, new streams and metadata changes to the other members' open sync
// streams, and a message's push text to their devices through device messaging.
package server.chat;

import com.calroto.transport.thrift.SerializationException;
import com.calroto.transport.thrift.Serializer;
import com.calroto.transport.thrift.sync.Error;
import com.calroto.transport.thrift.sync.ErrorCode;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.PushToken;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ChatServer {
    private static final String JSON = "application/json";
    private static final String POLICY = "application/x-policy+json";
    private static final String PUSH_FRAMES = "application/x-push-frames";
    private static final String END = "";
    private static String origin;
    private static ChatServer instance;

    private final Serializer serializer = new Serializer();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<UUID, Stream> streams = new HashMap<>();
    private final Map<UUID, List<Event>> events = new HashMap<>();
    private final Map<UUID, StreamMetadata> metadata = new HashMap<>();
    private final Map<UUID, Map<String, Long>> keyVersions = new HashMap<>();
    private final Map<String, Map<String, Long>> blocked = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private final Map<String, BlockingQueue<String>> syncStreams = new ConcurrentHashMap<>();

    private static final class Upload {
        String type;
        long length;
        byte[] data = new byte[0];
    }

    /** A refused request: its status, and the error its body carries. */
    private static final class Failure extends Exception {
        final int status;
        final ErrorCode code;

        Failure(int status, ErrorCode code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private ChatServer() {
    }

    /** Starts the server once per JVM, sets "calroto.chat" to its origin and returns it. */
    public static synchronized String start() {
        if (origin == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                ChatServer chat = instance = new ChatServer();
                http.createContext("/", chat::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "chat-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                origin = "http://127.0.0.1:" + http.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: a copy of this class in another class loader may have set it since.
        System.setProperty("calroto.chat", origin);
        return origin;
    }

    /** The push tokens that the user registered, as a test sees them. */
    public static Set<String> pushTokens(String principal) {
        synchronized (instance) {
            return new HashSet<>(instance.pushTokens.getOrDefault(principal, Collections.emptySet()));
        }
    }

    /** The chat server's user id of an app user. */
    static UUID userId(String principal) {
        return UUID.nameUUIDFromBytes(("user:" + principal).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String[] raw = x.getRequestURI().getRawPath().substring(1).split("/");
            List<String> p = new ArrayList<>();
            for (String segment : raw) {
                p.add(URLDecoder.decode(segment, "UTF-8"));
            }
            byte[] body = x.getRequestBody().readAllBytes();
            String method = x.getRequestMethod();
            if (p.get(0).equals("content") && p.size() == 2) {
                content(x, method, p.get(1), body);
                return;
            }
            String sessionId = sessionId(x);
            if (p.get(0).equals("sync") && method.equals("GET")) {
                principal(sessionId);
                sync(x, sessionId);
                return;
            }
            Object reply;
            int status = 200;
            synchronized (this) {
                if (p.get(0).equals("init") && method.equals("POST")) {
                    if (sessionId == null || !sessions.containsKey(sessionId)) {
                        newSession(x, body);
                        status = 201;
                    }
                    reply = new Response();
                } else {
                    reply = route(x, method, p, body, principal(sessionId), sessionId);
                    status = method.equals("POST") ? 201 : 200;
                }
            }
            send(x, status, reply instanceof com.calroto.transport.thrift.policy.Response ? POLICY : JSON,
                    serializer.serialize(reply));
        } catch (Failure f) {
            if (f.status == 401) {
                x.getResponseHeaders().set("WWW-Authenticate", "Nonce " + nonce());
            }
            Response r = new Response();
            r.error = new Error(f.code, f.getMessage(), null);
            send(x, f.status, JSON, serialize(r));
        } catch (SerializationException | JSONException | RuntimeException e) {
            Response r = new Response();
            r.error = new Error(ErrorCode.INVALID_CONTENT, String.valueOf(e.getMessage()), null);
            send(x, 400, JSON, serialize(r));
        }
    }

    private Object route(HttpExchange x, String method, List<String> p, byte[] body, String principal,
                         String sessionId) throws Failure, SerializationException {
        String head = p.get(0) + " " + method + " " + p.size();
        switch (head) {
            case "sessions DELETE 2":
                if (!p.get(1).equals(sessionId)) {
                    throw new Failure(404, ErrorCode.SESSION_NOT_FOUND, "No such session");
                }
                sessions.remove(sessionId);
                BlockingQueue<String> frames = syncStreams.remove(sessionId);
                if (frames != null) {
                    frames.add(END);
                }
                return new Response();
            case "streams POST 1":
                return createStream(serializer.deserialize(body, Stream.class), principal);
            case "users GET 3":
            case "users POST 3":
                if (!UUID.fromString(p.get(1)).equals(userId(principal))) {
                    throw new Failure(403, ErrorCode.UNAUTHORIZED, "Not this user's");
                }
                Response r = new Response();
                if (p.get(2).equals("push_tokens") && method.equals("POST")) {
                    pushTokens.computeIfAbsent(principal, k -> new HashSet<>())
                            .add(serializer.deserialize(body, PushToken.class).token);
                } else if (p.get(2).equals("streams")) {
                    r.streams = new LinkedHashSet<>();
                    for (Stream s : streams.values()) {
                        if (s.memberIds.contains(principal)) {
                            r.streams.add(s);
                        }
                    }
                } else {
                    throw new Failure(404, ErrorCode.UNSPECIFIED_ERROR, "No such resource");
                }
                return r;
            case "policy GET 2":
            case "policy POST 3":
            case "policy DELETE 3":
                Map<String, Long> mine = blocked.computeIfAbsent(principal, k -> new LinkedHashMap<>());
                com.calroto.transport.thrift.policy.Response policy = new com.calroto.transport.thrift.policy.Response();
                if (method.equals("GET")) {
                    policy.timestamps = mine;
                } else if (method.equals("POST")) {
                    mine.put(p.get(2), System.currentTimeMillis());
                } else {
                    mine.remove(p.get(2));
                }
                return policy;
            default:
                if (p.get(0).equals("streams") && p.size() > 1) {
                    return stream(x, method, p, body, principal);
                }
                throw new Failure(404, ErrorCode.UNSPECIFIED_ERROR, "No such resource");
        }
    }

    /** The requests on one stream, which only its members may make. */
    private Object stream(HttpExchange x, String method, List<String> p, byte[] body, String principal)
            throws Failure, SerializationException {
        UUID id = UUID.fromString(p.get(1));
        Stream s = streams.get(id);
        if (s == null || !s.memberIds.contains(principal)) {
            throw new Failure(404, ErrorCode.STREAM_NOT_FOUND, "No such stream " + id);
        }
        String tail = String.join("/", p.subList(2, p.size())) + " " + method;
        Response r = new Response();
        if (tail.equals(" DELETE")) {
            streams.remove(id);
            events.remove(id);
            metadata.remove(id);
        } else if (tail.startsWith("metadata ")) {
            String since = x.getRequestURI().getQuery();
            Long version = since == null ? null : Long.valueOf(since.substring(since.indexOf('=') + 1));
            r.streamMetadata = metadata(id, version, method.equals("PUT")
                    ? serializer.deserialize(body, StreamMetadata.class) : null);
            if (method.equals("PUT")) {
                announce(s, principal);
            }
        } else if (tail.equals("events POST")) {
            r.event = postEvent(s, serializer.deserialize(body, Event.class), principal);
        } else if (tail.equals("content POST")) {
            Upload upload = new Upload();
            upload.type = x.getRequestHeaders().getFirst("Upload-Content-Type");
            String length = x.getRequestHeaders().getFirst("Upload-Content-Length");
            if (upload.type == null || length == null) {
                throw new Failure(400, ErrorCode.HTTP_HEADER_NOT_FOUND, "Upload-Content-Type and -Length needed");
            }
            upload.length = Long.parseLong(length);
            String uploadId = UUID.randomUUID().toString();
            uploads.put(uploadId, upload);
            x.getResponseHeaders().set("upload-content-location", origin + "/content/" + uploadId);
        } else if (p.size() >= 4 && p.get(2).equals("events") && method.equals("GET")) {
            List<Event> stored = events.get(id);
            int seq = Integer.parseInt(p.get(3));
            if (seq < 1 || seq > stored.size()) {
                throw new Failure(404, ErrorCode.EVENT_NOT_FOUND, "No event " + seq);
            }
            r.event = stored.get(seq - 1);
            if (p.size() == 6 && p.get(4).equals("content")) {
                int index = Integer.parseInt(p.get(5));
                if (r.event.contents == null || index >= r.event.contents.size()) {
                    throw new Failure(404, ErrorCode.CONTENT_NOT_FOUND, "No content " + index);
                }
                r.contents = Collections.singleton(r.event.contents.get(index));
                r.event = null;
            }
        } else {
            throw new Failure(404, ErrorCode.UNSPECIFIED_ERROR, "No such resource");
        }
        return r;
    }

    private Response createStream(Stream s, String principal) throws Failure {
        if (s.id == null) {
            s.id = UUID.randomUUID();
        } else if (streams.containsKey(s.id)) {
            throw new Failure(409, ErrorCode.CONFLICT, "Stream exists");
        }
        s.memberIds = s.memberIds == null ? new LinkedHashSet<>() : new LinkedHashSet<>(s.memberIds);
        s.memberIds.add(principal);
        s.lastSeq = 0;
        streams.put(s.id, s);
        events.put(s.id, new ArrayList<>());
        announce(s, principal);
        Response r = new Response();
        r.stream = s;
        return r;
    }

    /**
     * Tells the stream's other members that it is new or that its metadata changed, so that their
     * clients take it in at once: a push at seq 0, which is no stored event.
     */
    private void announce(Stream s, String principal) {
        Response push = new Response();
        push.event = new Event();
        push.event.type = Event.TYPE_MEMBER_ADDED;
        push.event.seq = 0;
        push.event.creatorId = principal;
        push.event.timestamp = System.currentTimeMillis();
        for (String member : s.memberIds) {
            if (!member.equals(principal)) {
                push.event.memberId = member;
                push(member, "/push/streams/" + s.id + "/events/0", s.id, push.event, push);
            }
        }
    }

    /** Reads (put == null) or merges metadata; each write raises the version. */
    private StreamMetadata metadata(UUID id, Long since, StreamMetadata put) throws Failure {
        StreamMetadata m = metadata.computeIfAbsent(id, k -> {
            StreamMetadata empty = new StreamMetadata();
            empty.values = new LinkedHashMap<>();
            empty.version = 0L;
            return empty;
        });
        Map<String, Long> versions = keyVersions.computeIfAbsent(id, k -> new HashMap<>());
        if (put != null) {
            if (since != null && since < m.version) {
                throw new Failure(409, ErrorCode.CONFLICT, "Metadata changed after version " + since);
            }
            m.version++;
            if (put.values != null) {
                for (Map.Entry<String, String> e : put.values.entrySet()) {
                    m.values.put(e.getKey(), e.getValue());
                    versions.put(e.getKey(), m.version);
                }
            }
            since = null;
        }
        StreamMetadata answer = new StreamMetadata();
        answer.version = m.version;
        answer.values = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : m.values.entrySet()) {
            if (since == null || versions.get(e.getKey()) > since) {
                answer.values.put(e.getKey(), e.getValue());
            }
        }
        return answer;
    }

    /**
     * Stores an event under the stream's next seq and pushes it to the other members who have not
     * blocked its creator, and a message's push text to their devices; a typing event is only
     * relayed, with no seq.
     */
    private Event postEvent(Stream s, Event e, String principal) throws Failure {
        e.creatorId = principal;
        e.timestamp = System.currentTimeMillis();
        e.seq = null;
        Set<String> recipients = new LinkedHashSet<>(s.memberIds);
        String path = "/push/streams/" + s.id + "/typing";
        if (e.type == null || e.type != Event.TYPE_TYPING) {
            boolean memberEvent = e.type != null && (e.type == Event.TYPE_MEMBER_ADDED || e.type == Event.TYPE_MEMBER_REMOVED);
            if (memberEvent && e.memberId == null) {
                throw new Failure(400, ErrorCode.MEMBER_ID_REQUIRED, "Member event without memberId");
            } else if (memberEvent && e.type == Event.TYPE_MEMBER_ADDED) {
                s.memberIds.add(e.memberId);
                recipients.add(e.memberId);
            } else if (memberEvent) {
                s.memberIds.remove(e.memberId);
            }
            e.seq = ++s.lastSeq;
            events.get(s.id).add(e);
            path = "/push/streams/" + s.id + "/events/" + e.seq;
        }
        Response push = new Response();
        push.event = e;
        for (String member : recipients) {
            if (!member.equals(principal) && !blocked.getOrDefault(member, Collections.emptyMap()).containsKey(principal)) {
                push(member, path, s.id, e, push);
                if (e.pushText != null && e.seq != null) {
                    Map<String, String> data = new HashMap<>();
                    data.put("layer-push-message", e.pushText);
                    data.put("layer-stream-id", s.id.toString());
                    for (String token : pushTokens.getOrDefault(member, Collections.emptySet())) {
                        GoogleCloudMessaging.deliver(token, data);
                    }
                }
            }
        }
        return e;
    }

    private void push(String member, String path, UUID streamId, Event e, Response push) {
        try {
            JSONObject headers = new JSONObject().put(":path", path).put(":conversation_identifier", streamId.toString());
            if (e.clientId != null && e.clientId.length == 16) {
                headers.put(":message_identifier", com.calroto.transport.util.UuidUtils.toUuid(e.clientId).toString());
            }
            String frame = new JSONObject().put("headers", headers)
                    .put("body", new String(serializer.serialize(push), StandardCharsets.UTF_8)).toString();
            for (Map.Entry<String, BlockingQueue<String>> open : syncStreams.entrySet()) {
                if (member.equals(sessions.get(open.getKey()))) {
                    open.getValue().add(frame);
                }
            }
        } catch (JSONException | SerializationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The sync stream: "/push/ack" once it is open, then each push, one frame a line; an empty line
     *  after each idle second. */
    private void sync(HttpExchange x, String sessionId) throws IOException, JSONException {
        BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        frames.add(new JSONObject().put("headers", new JSONObject().put(":path", "/push/ack")).toString());
        BlockingQueue<String> old = syncStreams.put(sessionId, frames);
        if (old != null) {
            old.add(END);
        }
        x.getResponseHeaders().set("Content-Type", PUSH_FRAMES);
        x.sendResponseHeaders(200, 0);
        try (OutputStream out = x.getResponseBody()) {
            for (String frame = frames.take(); !END.equals(frame); frame = frames.poll(1, TimeUnit.SECONDS)) {
                out.write(((frame == null ? "" : frame) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        } finally {
            syncStreams.remove(sessionId, frames);
        }
    }

    /** Upload (PUT, resumable by Content-Range) and ranged download (GET) of content. */
    private void content(HttpExchange x, String method, String uploadId, byte[] body) throws IOException {
        Upload upload;
        synchronized (this) {
            upload = uploads.get(uploadId);
            if (upload != null && method.equals("PUT")) {
                String range = x.getRequestHeaders().getFirst("Content-Range");
                if (range == null) {
                    upload.data = body;
                } else if (!range.startsWith("bytes */")) {
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    ByteArrayOutputStream joined = new ByteArrayOutputStream();
                    joined.write(upload.data, 0, Math.min(from, upload.data.length));
                    joined.write(body);
                    upload.data = joined.toByteArray();
                }
                if (upload.data.length < upload.length) {
                    if (upload.data.length > 0) {
                        x.getResponseHeaders().set("Range", "0-" + (upload.data.length - 1));
                    }
                    send(x, 308, null, new byte[0]);
                } else {
                    send(x, 201, null, new byte[0]);
                }
                return;
            }
        }
        if (upload == null || !method.equals("GET")) {
            send(x, 404, null, new byte[0]);
            return;
        }
        byte[] data = upload.data;
        String range = x.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-");
            int from = Integer.parseInt(ends[0]);
            int to = ends.length > 1 ? Math.min(Integer.parseInt(ends[1]), data.length - 1) : data.length - 1;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(x, 206, upload.type, Arrays.copyOfRange(data, from, to + 1));
        } else {
            send(x, 200, upload.type, data);
        }
    }

    private void newSession(HttpExchange x, byte[] body) throws Failure, JSONException {
        String token = body.length == 0 ? null : new JSONObject(new String(body, StandardCharsets.UTF_8))
                .optString("identity_token", null);
        if (token == null) {
            throw new Failure(401, ErrorCode.UNAUTHORIZED, "Authentication required");
        }
        JSONObject claims = server.IdentityToken.verify(token);
        if (claims == null) {
            throw new Failure(401, ErrorCode.EIT_SIGNATURE_VERIFICATION_FAILED, "Identity token not valid");
        } else if (!nonces.remove(claims.optString("nce"))) {
            throw new Failure(401, ErrorCode.EIT_NONCE_NOT_FOUND, "Nonce not issued here or used");
        } else if (claims.optString("prn").isEmpty()) {
            throw new Failure(401, ErrorCode.EIT_CLAIM_NOT_FOUND, "No prn claim");
        }
        String principal = claims.optString("prn");
        String id = UUID.randomUUID().toString();
        sessions.put(id, principal);
        x.getResponseHeaders().set("Session-Id", id);
        x.getResponseHeaders().set("Session-User-Id", userId(principal).toString());
        x.getResponseHeaders().set("Session-Principal", principal);
    }

    private static String sessionId(HttpExchange x) {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Session ") ? auth.substring(8) : null;
    }

    private synchronized String principal(String sessionId) throws Failure {
        String principal = sessionId == null ? null : sessions.get(sessionId);
        if (principal == null) {
            throw new Failure(401, ErrorCode.UNAUTHORIZED, "Authentication required");
        }
        return principal;
    }

    private synchronized String nonce() {
        String nonce = UUID.randomUUID().toString();
        nonces.add(nonce);
        return nonce;
    }

    private byte[] serialize(Response r) {
        try {
            return serializer.serialize(r);
        } catch (SerializationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            x.getResponseHeaders().set("Content-Type", type);
        }
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
