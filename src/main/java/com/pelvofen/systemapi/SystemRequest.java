package com.pelvofen.systemapi;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * Base class for all requests of the system API.
 */
public abstract class SystemRequest<T> extends com.google.a.a.b.c.a.b_2<T> {

  // Query parameters sent with each request.
  @n
  private String alt;

  @n
  private String fields;

  @n
  private String key;

  /**
   * This is sent under the wire name "oauth_token" rather than the field name.
   */
  @n(a="oauth_token")
  private String oauthToken;

  @n
  private Boolean prettyPrint;

  @n
  private String quotaUser;

  @n
  private String userIp;

  @Override
  public final com.google.a.a.b.c.a_2 a() {
    // The cast holds because the constructor only accepts a SystemApi client.
    return (SystemApi) super.d();
  }

  @Override
  public com.google.a.a.b.c.b_2 a(String parameterName, Object value) {
    // All three inherited setters route through set, so a subclass only has to override set.
    return set(parameterName, value);
  }

  @Override
  public l b(String parameterName, Object value) {
    return set(parameterName, value);
  }

  @Override
  public com.google.a.a.b.c.a.b_2 c(String parameterName, Object value) {
    return set(parameterName, value);
  }

  /**
   * @param client the {@link SystemApi} used to send the request
   * @param method HTTP method
   * @param uriTemplate URI template of the resource method
   * @param content the request body, or {@code null} for none
   * @param responseClass the response class to parse into
   */
  public SystemRequest(SystemApi client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    super(client, method, uriTemplate, content, responseClass);
  }

  public SystemRequest<T> set(String parameterName, Object value) {
    // This calls super.c directly. Calling c here would come back to set and recurse.
    return (SystemRequest<T>) super.c(parameterName, value);
  }
}
