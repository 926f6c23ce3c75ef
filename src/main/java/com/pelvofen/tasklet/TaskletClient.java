/*
 * Builds requests for the tasklet service. Each public method wraps its arguments in a new request
 * object whose constructor fixes the HTTP method, URI template, content and response type. The
 * POST endpoints accept, assign, reject and submit carry content and answer with a TokenAccount.
 * list is a GET that answers with a TutoringSessionList, and rateTutor is a POST with null content
 * and a Void response. ClientBuilder supplies the default root URL and the service path that it
 * passes to its base class.
 */
package com.pelvofen.tasklet;

import com.google.a.a.c.r;
import com.google.a.a.f.l;
import com.google.a.a.f.n;
import com.google.a.a.f.v;
import com.pelvofen.tutoring.model.TextResponse;
import com.pelvofen.tutoring.model.TokenAccount;
import com.pelvofen.tutoring.model.TutoringSession;
import com.pelvofen.tutoring.model.TutoringSessionList;

public final class TaskletClient extends com.google.a.a.b.c.a.a_2 {
    // Fails early when the google-api-client in use is older than 1.15.
    static {
        v.b(com.google.a.a.b.a_2.a.intValue() == 1 && com.google.a.a.b.a_2.b.intValue() >= 15,
                "You are currently running with version %s of google-api-client. "
                        + "You need at least version 1.15 of google-api-client to run version "
                        + "1.20.0 of the tasklet library.", com.google.a.a.b.a_2.d);
    }

    /**
     * The builder carries the transport, JSON factory, initializer, root URL and service path, and
     * this constructor adds nothing of its own.
     */
    public TaskletClient(ClientBuilder builder) {
        super(builder);
    }

    /**
     * Each factory method below makes a new request on every call, so request objects are not
     * shared between calls; the argument is passed on as the request content or stored in a field.
     */
    public final AcceptRequest accept(TextResponse content) {
        return new AcceptRequest(content);
    }

    public final AssignRequest assign(TextResponse content) {
        return new AssignRequest(content);
    }

    /**
     * by is kept in a field whose name matches the {by} placeholder in the list/{by} template.
     */
    public final ListRequest list(Integer by) {
        return new ListRequest(by);
    }

    /**
     * Both values are stored in fields named after the {taskletId} and {rating} placeholders; the
     * optional comment is set afterwards on the public field of the returned request.
     */
    public final RateRequest rateTutor(Long taskletId, Integer rating) {
        return new RateRequest(taskletId, rating);
    }

    public final RejectRequest reject(TextResponse content) {
        return new RejectRequest(content);
    }

    public final SubmitRequest submit(TutoringSession session) {
        return new SubmitRequest(session);
    }

    /**
     * Sends the TextResponse content with POST to the accept path and reads the reply as a
     * TokenAccount; the four overrides below differ only in their return type.
     */
    public final class AcceptRequest extends TaskletRequest<TokenAccount> {

        protected AcceptRequest(TextResponse content) {
            super(TaskletClient.this, "POST", "accept", content, TokenAccount.class);
        }

        /**
         * All three inherited setter names route to TaskletRequest.setParameter and cast its
         * result to AcceptRequest, so chained calls keep the concrete request type.
         */
        @Override
        public final com.google.a.a.b.c.b_2 a(String name, Object value) {
            return (AcceptRequest) super.setParameter(name, value);
        }

        @Override
        public final l b(String name, Object value) {
            return (AcceptRequest) super.setParameter(name, value);
        }

        @Override
        public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
            return (AcceptRequest) super.setParameter(name, value);
        }

        @Override
        public final TaskletRequest setParameter(String name, Object value) {
            return (AcceptRequest) super.setParameter(name, value);
        }
    }

    /**
     * Has the same shape as AcceptRequest but uses the assign path; assign and accept send the
     * same TextResponse type and expect the same TokenAccount reply.
     */
    public final class AssignRequest extends TaskletRequest<TokenAccount> {

        protected AssignRequest(TextResponse content) {
            super(TaskletClient.this, "POST", "assign", content, TokenAccount.class);
        }

        @Override
        public final com.google.a.a.b.c.b_2 a(String name, Object value) {
            return (AssignRequest) super.setParameter(name, value);
        }

        @Override
        public final l b(String name, Object value) {
            return (AssignRequest) super.setParameter(name, value);
        }

        @Override
        public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
            return (AssignRequest) super.setParameter(name, value);
        }

        @Override
        public final TaskletRequest setParameter(String name, Object value) {
            return (AssignRequest) super.setParameter(name, value);
        }
    }

    /**
     * The only GET here, with null content; the reply is read as a TutoringSessionList.
     */
    public final class ListRequest extends TaskletRequest<TutoringSessionList> {
        @n
        private java.lang.Integer by;

        protected ListRequest(Integer by) {
            // The {by} placeholder shares its name with the field set on the next line.
            super(TaskletClient.this, "GET", "list/{by}", null, TutoringSessionList.class);
            this.by = v.a(by, "Required parameter by must be specified.");
        }

        @Override
        public final com.google.a.a.b.c.b_2 a(String name, Object value) {
            return (ListRequest) super.setParameter(name, value);
        }

        @Override
        public final l b(String name, Object value) {
            return (ListRequest) super.setParameter(name, value);
        }

        @Override
        public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
            return (ListRequest) super.setParameter(name, value);
        }

        @Override
        public final TaskletRequest setParameter(String name, Object value) {
            return (ListRequest) super.setParameter(name, value);
        }
    }

    /**
     * The response type is Void and the content is null; the two required values are named in the
     * path template.
     */
    public final class RateRequest extends TaskletRequest<Void> {
        @n
        private java.lang.Long taskletId;
        @n
        private java.lang.Integer rating;
        /**
         * Public and never set by the constructor, so it stays null unless a caller assigns it on
         * the returned request.
         */
        @n
        public String comment;

        protected RateRequest(Long taskletId, Integer rating) {
            super(TaskletClient.this, "POST", "rateTutor/{taskletId}/{rating}", null, Void.class);
            this.taskletId = v.a(taskletId, "Required parameter taskletId must be specified.");
            this.rating = v.a(rating, "Required parameter rating must be specified.");
        }

        @Override
        public final com.google.a.a.b.c.b_2 a(String name, Object value) {
            return (RateRequest) super.setParameter(name, value);
        }

        @Override
        public final l b(String name, Object value) {
            return (RateRequest) super.setParameter(name, value);
        }

        @Override
        public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
            return (RateRequest) super.setParameter(name, value);
        }

        @Override
        public final TaskletRequest setParameter(String name, Object value) {
            return (RateRequest) super.setParameter(name, value);
        }
    }

    /**
     * Like accept and assign, it sends a TextResponse with POST and expects a TokenAccount, here
     * to the reject path.
     */
    public final class RejectRequest extends TaskletRequest<TokenAccount> {

        protected RejectRequest(TextResponse content) {
            super(TaskletClient.this, "POST", "reject", content, TokenAccount.class);
        }

        @Override
        public final com.google.a.a.b.c.b_2 a(String name, Object value) {
            return (RejectRequest) super.setParameter(name, value);
        }

        @Override
        public final l b(String name, Object value) {
            return (RejectRequest) super.setParameter(name, value);
        }

        @Override
        public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
            return (RejectRequest) super.setParameter(name, value);
        }

        @Override
        public final TaskletRequest setParameter(String name, Object value) {
            return (RejectRequest) super.setParameter(name, value);
        }
    }

    /**
     * Fixes the default root URL and the tasklet/v1/ service path at construction; both can be
     * replaced through setRootUrl and the overrides below.
     */
    public static final class ClientBuilder extends com.google.a.a.b.c.a.a_2.a_3 {
        public ClientBuilder(com.google.a.a.c.v transport, com.google.a.a.d.c_2 jsonFactory,
                             r initializer) {
            super(transport, jsonFactory,
                    "https://backend.example/_ah/api/",
                    "tasklet/v1/",
                    initializer);
        }

        /**
         * a and c both route to setRootUrl, and b and d route to setServicePath, so each name for
         * the same setting goes through one method and returns a ClientBuilder.
         */
        @Override
        public final com.google.a.a.b.c.a_2.a_3 a(String rootUrl) {
            return setRootUrl(rootUrl);
        }

        @Override
        public final com.google.a.a.b.c.a_2.a_3 b(String servicePath) {
            return setServicePath(servicePath);
        }

        @Override
        public final com.google.a.a.b.c.a.a_2.a_3 c(String rootUrl) {
            return setRootUrl(rootUrl);
        }

        @Override
        public final com.google.a.a.b.c.a.a_2.a_3 d(String servicePath) {
            return setServicePath(servicePath);
        }

        /**
         * Public, unlike setServicePath, so the root URL can be changed while the ClientBuilder
         * return type is kept for chaining.
         */
        public final ClientBuilder setRootUrl(String rootUrl) {
            return (ClientBuilder) super.c(rootUrl);
        }

        private ClientBuilder setServicePath(String servicePath) {
            return (ClientBuilder) super.d(servicePath);
        }
    }

    /**
     * Sends the whole TutoringSession as content and, like the other POSTs with content, expects a
     * TokenAccount.
     */
    public final class SubmitRequest extends TaskletRequest<TokenAccount> {

        protected SubmitRequest(TutoringSession session) {
            super(TaskletClient.this, "POST", "submit", session, TokenAccount.class);
        }

        @Override
        public final com.google.a.a.b.c.b_2 a(String name, Object value) {
            return (SubmitRequest) super.setParameter(name, value);
        }

        @Override
        public final l b(String name, Object value) {
            return (SubmitRequest) super.setParameter(name, value);
        }

        @Override
        public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
            return (SubmitRequest) super.setParameter(name, value);
        }

        @Override
        public final TaskletRequest setParameter(String name, Object value) {
            return (SubmitRequest) super.setParameter(name, value);
        }
    }
}
