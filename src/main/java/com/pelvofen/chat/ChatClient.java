package com.pelvofen.chat;

import com.google.a.a.c.r;
import com.google.a.a.f.l;
import com.google.a.a.f.n;
import com.google.a.a.f.v;
import com.pelvofen.chat.model.InitLayerResponse;

/**
 * Service definition for Chat (v1).
 */
@SuppressWarnings("javadoc")
public final class ChatClient extends com.google.a.a.b.c.a.a_2 {

  // Fails early when the bundled google-api-client is too old.
  static {
    // Passes only for major version 1 with minor 15 or higher. For example, 1.15 and 1.20 pass,
    // while 1.14 and 2.0 both fail.
    v.b(
        com.google.a.a.b.a_2.a.intValue() == 1 && com.google.a.a.b.a_2.b.intValue() >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.20.0 of the chat library.", com.google.a.a.b.a_2.d);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "chat/v1/initLayer/";

  /**
   * @param builder builder
   */
  public ChatClient(Builder builder) {
    super(builder);
  }

  /**
   * Creates the initLayer request for the given nonce.
   *
   * @param nonce Required. Nonce value supplied by client
   * @return the request
   */
   public final InitLayerRequest initLayer(String nonce) {
     // The nonce goes straight to the InitLayerRequest constructor, which is the only place this
     // request type can be built.
     return new InitLayerRequest(nonce);
  }


  /**
   * Builder for {@link ChatClient}.
   */
  public static final class Builder extends com.google.a.a.b.c.a.a_2.a_3 {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.a.a.c.v transport, com.google.a.a.d.c_2 jsonFactory,
        r httpRequestInitializer) {
      // Every builder starts from DEFAULT_ROOT_URL and DEFAULT_SERVICE_PATH. Callers replace the
      // root afterwards with withRootUrl.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer);
    }

    public final Builder withRootUrl(String rootUrl) {
      return (Builder) super.c(rootUrl);
    }

    private Builder withServicePath(String servicePath) {
      return (Builder) super.d(servicePath);
    }

    /**
     * a and c both lead to withRootUrl, and b and d both lead to withServicePath, so each overload
     * hands back this Builder.
     */
    @Override
    public final com.google.a.a.b.c.a_2.a_3 a(String rootUrl) {
      return withRootUrl(rootUrl);
    }

    @Override
    public final com.google.a.a.b.c.a_2.a_3 b(String servicePath) {
      return withServicePath(servicePath);
    }

    @Override
    public final com.google.a.a.b.c.a.a_2.a_3 c(String rootUrl) {
      return withRootUrl(rootUrl);
    }

    @Override
    public final com.google.a.a.b.c.a.a_2.a_3 d(String servicePath) {
      return withServicePath(servicePath);
    }

  }

  /**
   * GET request for the given nonce, answered with an {@link InitLayerResponse}.
   */
  public final class InitLayerRequest extends ChatRequest<InitLayerResponse> {

    /**
     * The placeholder name matches the nonce field below, so rename both together.
     */
    private static final String REST_PATH = "{nonce}";

    /**
     * @param nonce Required. Nonce value supplied by client
     */
    protected InitLayerRequest(String nonce) {
      // ChatClient.this ties the request to its enclosing client, so a request can only be created
      // from a ChatClient instance.
      super(ChatClient.this, "GET", REST_PATH, InitLayerResponse.class);
      this.nonce =
          v.a(nonce, "Required parameter nonce must be specified.");
    }

    /**
     * All four overloads go through set, so chained calls keep the InitLayerRequest type.
     */
    @Override
    public final com.google.a.a.b.c.b_2 a(String name, Object value) {
      return set(name, value);
    }

    @Override
    public final l b(String name, Object value) {
      return set(name, value);
    }

    @Override
    public final com.google.a.a.b.c.a.b_2 c(String name, Object value) {
      return set(name, value);
    }

    @Override
    public final ChatRequest<InitLayerResponse> setQueryParameter(String name, Object value) {
      return set(name, value);
    }

    /** Required. Nonce value supplied by client. */
    @n
    private String nonce;

    private InitLayerRequest set(String parameterName, Object value) {
      return (InitLayerRequest) super.setQueryParameter(parameterName, value);
    }
  }

}
