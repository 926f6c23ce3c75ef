// Stand-in for the app's backend: the system, tasklet, token and chat endpoints under /_ah/api
// and the image upload, over HTTP on loopback, in memory. Errors answer
// {"error":{"code":N,"message":"..."}}. Tests may set latestVersionCode, the newest version code that
// checkAndroidVersion answers, and read a user's registered GCM device id with gcmDeviceId(username).
// Every user may submit questions (isAllowed) unless a test puts the user's name in WAITING.
package server.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.IdentityToken;

public final class BackendServer {
    /** Tokens a new user starts with (ledger entry "register"). */
    public static final int START_TOKENS = 10;
    /** Tokens a submitted entry costs (ledger entry "deduct.standard"). */
    public static final int STANDARD_COST = 5;
    /** Version code of the newest app release by default (the installed one). */
    public static final int LATEST_VERSION_CODE = 1;
    /** The newest version code that checkAndroidVersion answers; a test may set it. */
    public static volatile int latestVersionCode = LATEST_VERSION_CODE;
    /** Entry flags: open (no tutor yet), tutor assigned, accepted and rejected (closed), rated. */
    public static final int OPEN = 0, ASSIGNED = 10, ACCEPTED = 20, REJECTED = 30, RATED = 40;
    /** Names of the users on the waiting list, whom isAllowed does not allow. */
    public static final Set<String> WAITING = ConcurrentHashMap.newKeySet();

    private static String origin;
    private static BackendServer running;

    private final Map<String, User> usersBySignIn = new HashMap<>();
    private final Map<String, User> usersByAccess = new HashMap<>();
    private final Map<Long, JSONObject> entries = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long lastId;

    private BackendServer() {
    }

    /** Starts the server once per JVM, sets pelvofen.backend to its origin and returns it. */
    public static synchronized String start() {
        if (origin == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                BackendServer backend = running = new BackendServer();
                server.createContext("/", backend::handle);
                // Started from a daemon thread, whose daemon state the server's thread takes, so
                // that the server doesn't keep the JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                origin = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: a copy of this class in another class loader may have set it since.
        System.setProperty("pelvofen.backend", origin);
        return origin;
    }

    private static final class User {
        String username;
        String name;
        String inviteCode;
        String gcmDeviceId;
        /** URL of the latest uploaded image, taken by the next submitted entry. */
        String pendingImage;
        int balance;
        final List<JSONObject> ledger = new ArrayList<>();
    }

    /** An answer with an error status. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            Object answer = route(exchange);
            if (answer instanceof byte[]) {
                type = "image/jpeg";
                body = (byte[]) answer;
            } else {
                status = answer == null ? 204 : 200;
                body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure e) {
            status = e.code;
            body = error(e.code, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = error(400, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(int code, String message) {
        try {
            JSONObject error = new JSONObject().put("code", code).put("message", message);
            return new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object route(HttpExchange exchange) throws IOException, JSONException, Failure {
        String method = exchange.getRequestMethod();
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().substring(1).split("/")) {
            path.add(URLDecoder.decode(segment, "UTF-8"));
        }
        byte[] content = exchange.getRequestBody().readAllBytes();
        if (path.size() == 2 && path.get(0).equals("images") && method.equals("GET")) {
            byte[] image = images.get(path.get(1));
            if (image == null) {
                throw new Failure(404, "No image " + path.get(1));
            }
            return image;
        }
        boolean api = path.size() >= 5 && path.get(0).equals("_ah") && path.get(1).equals("api");
        String call = method + " " + (api ? path.get(2) + "/" + path.get(4) : String.join("/", path));
        JSONObject in = content.length == 0 || !api ? new JSONObject() : new JSONObject(new String(content, StandardCharsets.UTF_8));
        if (call.equals("POST system/fbLogin")) {
            // The later calls send the access token it answers as "Authorization: Bearer <token>".
            return fbLogin(in.optString("data", ""));
        }
        String access = exchange.getRequestHeaders().getFirst("Authorization");
        access = access != null && access.startsWith("Bearer ") ? access.substring(7) : "";
        User user = usersByAccess.get(access);
        if (user == null) {
            throw new Failure(401, "No authentication challenges found");
        }
        switch (call) {
            case "GET system/checkAndroidVersion":
                return new JSONObject().put("data", latestVersionCode);
            case "GET system/isAllowed":
                // 1 is allowed, 0 is on the waiting list.
                return new JSONObject().put("data", WAITING.contains(user.name) ? 0 : 1);
            case "GET system/logout":
                usersByAccess.remove(access);
                return new JSONObject().put("data", 1);
            case "POST system/registerGcmDeviceId":
                user.gcmDeviceId = in.optString("data", null);
                return new JSONObject().put("data", 1);
            case "POST tasklet/submit":
                return submit(user, in);
            case "GET tasklet/list":
                return list(user, path.get(5));
            case "POST tasklet/assign":
                return assign(user, entry(in.optString("data", "")));
            case "POST tasklet/accept":
                return close(user, entry(in.optString("data", "")), "username", ACCEPTED);
            case "POST tasklet/reject":
                return close(user, entry(in.optString("data", "")), "tutor", REJECTED);
            case "POST tasklet/rateTutor":
                return rate(user, entry(path.get(5)), Integer.parseInt(path.get(6)), query(exchange, "comment"));
            case "GET token/list":
                return new JSONObject().put("data", new JSONArray(user.ledger));
            case "POST token/topup": {
                int amount = Integer.parseInt(in.optString("data", ""));
                check(amount > 0, "A top-up must be positive");
                return new JSONObject().put("data", new JSONArray().put(book(user, amount, "topup.iab.google")));
            }
            case "GET chat/initLayer":
                return new JSONObject().put("identityToken", IdentityToken.issue(user.username, path.get(5)));
            case "POST images":
                return upload(user, content);
            default:
                throw new Failure(404, "No such call: " + call);
        }
    }

    /** The GCM device id that the user registered last, or null. */
    public static String gcmDeviceId(String username) {
        for (User user : running.usersBySignIn.values()) {
            if (user.username.equals(username)) {
                return user.gcmDeviceId;
            }
        }
        return null;
    }

    /** The same sign-in token gives the same user; each login gives a new access token. */
    private JSONObject fbLogin(String signInToken) throws JSONException, Failure {
        check(!signInToken.isEmpty(), "A sign-in token is needed");
        User user = usersBySignIn.get(signInToken);
        if (user == null) {
            int number = usersBySignIn.size() + 1;
            user = new User();
            // The sign-in stand-in's token "fb:<id>:<name>" names the user.
            String[] named = signInToken.split(":", 3);
            boolean fromSignIn = named.length == 3 && named[0].equals("fb");
            user.username = "fb_" + (fromSignIn ? named[1] : String.valueOf(1000 + number));
            user.name = fromSignIn ? named[2] : "User " + number;
            user.inviteCode = "INV" + (1000 + number);
            book(user, START_TOKENS, "register");
            usersBySignIn.put(signInToken, user);
        }
        String access = UUID.randomUUID().toString();
        usersByAccess.put(access, user);
        return new JSONObject().put("access", access).put("username", user.username)
                .put("inviteCode", user.inviteCode).put("tokenBalanceSnapshot", user.balance);
    }

    /** Adds a ledger entry and changes the balance by its amount. */
    private JSONObject book(User user, int amount, String description) throws JSONException {
        JSONObject topup = new JSONObject().put("id", String.valueOf(++lastId)).put("created", now())
                .put("amount", amount).put("description", description);
        user.ledger.add(topup);
        user.balance += amount;
        return topup;
    }

    private JSONObject submit(User user, JSONObject in) throws JSONException, Failure {
        if (user.balance < STANDARD_COST) {
            throw new Failure(400, "555: Not enough tokens");
        }
        book(user, -STANDARD_COST, "deduct.standard");
        long id = ++lastId;
        JSONObject entry = new JSONObject().put("id", String.valueOf(id)).put("username", user.username)
                .put("submitterName", user.name).put("flag", OPEN)
                .put("imageUrl", in.optString("imageUrl", user.pendingImage))
                .put("subject", in.optString("subject", null)).put("level", in.optString("level", null))
                .put("notes", in.optString("notes", null)).put("tokensUsed", STANDARD_COST).put("created", now());
        user.pendingImage = null;
        entries.put(id, entry);
        return account(user, entry);
    }

    /** By 0: the user's entries as owner; by 1: as tutor. Newest first. */
    private JSONObject list(User user, String by) throws JSONException, Failure {
        check(by.equals("0") || by.equals("1"), "By must be 0 or 1");
        String role = by.equals("0") ? "username" : "tutor";
        JSONArray data = new JSONArray();
        List<JSONObject> all = new ArrayList<>(entries.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (user.username.equals(all.get(i).optString(role, null))) {
                data.put(all.get(i));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** Another user takes an open entry as its tutor. */
    private JSONObject assign(User user, JSONObject entry) throws JSONException, Failure {
        check(!user.username.equals(entry.getString("username")), "You can't tutor your own entry");
        check(entry.getInt("flag") == OPEN, "The entry has a tutor already");
        entry.put("tutor", user.username).put("tutorName", user.name).put("flag", ASSIGNED)
                .put("tutorAssignedDate", now());
        return account(user, entry);
    }

    /** The submitter accepts or the tutor rejects an entry in progress; either closes it. */
    private JSONObject close(User user, JSONObject entry, String role, int flag) throws JSONException, Failure {
        check(user.username.equals(entry.optString(role, null)),
                "Only the entry's " + (role.equals("tutor") ? "tutor" : "submitter") + " can do that");
        check(entry.getInt("flag") == ASSIGNED, "The entry is not in progress");
        entry.put("flag", flag).put("closedDate", now());
        return account(user, entry);
    }

    /** The submitter rates the tutor of an accepted entry. */
    private Object rate(User user, JSONObject entry, int rating, String comment) throws JSONException, Failure {
        check(user.username.equals(entry.getString("username")), "Only the entry's submitter can rate it");
        check(entry.getInt("flag") == ACCEPTED, "Only an accepted entry can be rated");
        entry.put("rating", rating).put("comment", comment).put("flag", RATED);
        return null;
    }

    /** Stores a JPEG body; the user's next submitted entry takes its URL. */
    private JSONObject upload(User user, byte[] image) throws JSONException {
        String name = ++lastId + ".jpg";
        images.put(name, image);
        user.pendingImage = origin + "/images/" + name;
        return new JSONObject().put("url", user.pendingImage);
    }

    private JSONObject entry(String id) throws Failure {
        JSONObject entry = entries.get(Long.valueOf(id));
        if (entry == null) {
            throw new Failure(404, "No entry " + id);
        }
        return entry;
    }

    /** A TokenAccount: the entry's id and the user's balance. */
    private static JSONObject account(User user, JSONObject entry) throws JSONException {
        return new JSONObject().put("id", entry.getString("id")).put("tokenBalance", user.balance);
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = Arrays.copyOf(pair.split("=", 2), 2);
            if (URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return parts[1] == null ? "" : URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return null;
    }

    private static void check(boolean condition, String message) throws Failure {
        if (!condition) {
            throw new Failure(400, message);
        }
    }

    private static String now() {
        return Instant.now().toString();
    }
}
