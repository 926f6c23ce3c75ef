package com.pelvofen.chat;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * Base request of the chat service.
 *
 * @param <T> type of response object
 */

@SuppressWarnings("javadoc")
public abstract class ChatRequest<T> extends com.google.a.a.b.c.a.b_2<T> {

  /**
   * @param client chat client
   * @param requestMethod HTTP Method
   * @param uriTemplate Uri Template
   * @param responseClass blueprint for the response
  */
  public ChatRequest(ChatClient client, String requestMethod, String uriTemplate,
      Class<T> responseClass) {
    super(client, requestMethod, uriTemplate, null, responseClass);
  }
  @Override
  public final com.google.a.a.b.c.a_2 a() {
    // The cast holds because the constructor accepts only a ChatClient.
    return (ChatClient) super.d();
  }

  /**
   * These overloads go through setQueryParameter, so a subclass that overrides it, as
   * InitLayerRequest does, gets its own type back from every path.
   */
  @Override
  public com.google.a.a.b.c.b_2 a(String name, Object value) {
    return setQueryParameter(name, value);
  }

  @Override
  public l b(String name, Object value) {
    return setQueryParameter(name, value);
  }

  @Override
  public com.google.a.a.b.c.a.b_2 c(String name, Object value) {
    return setQueryParameter(name, value);
  }

  /** Data format for response. */
  @n
  private String alt;

  /** Selector specifying which fields to include in a partial response. */
  @n
  private String fields;

  /** API key. */
  @n
  private String key;

  /** OAuth 2.0 token for the current user. */
  @n(a = "oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @n
  private Boolean prettyPrint;

  /** Available to use for quota purposes for server-side applications. */
  @n
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @n
  private String userIp;

  /**
   * Every parameter setter ends here, which gives the cast back to ChatRequest a single place.
   */
  public ChatRequest<T> setQueryParameter(String name, Object value) {
    return (ChatRequest<T>) super.c(name, value);
  }

}
