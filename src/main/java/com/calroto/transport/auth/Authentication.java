package com.calroto.transport.auth;

import java.util.UUID;

/**
 * The client's standing with the chat server: its session, or the nonce of the server's last
 * authentication challenge, which an identity token for that nonce answers.
 */
public class Authentication {
    private volatile Session session;
    private volatile String nonce;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /** Ends the session locally. */
    public void clear() {
        session = null;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public static class Session {
        private final String id;
        private final UUID userId;
        private final String principal;

        public Session(String id, UUID userId, String principal) {
            this.id = id;
            this.userId = userId;
            this.principal = principal;
        }

        /** The session id, which signed requests carry. */
        public String getId() {
            return id;
        }

        /** The chat server's id of the signed-in user. */
        public UUID getUserId() {
            return userId;
        }

        /** The app's id of the signed-in user, as the identity token named it. */
        public String getPrincipal() {
            return principal;
        }
    }
}
