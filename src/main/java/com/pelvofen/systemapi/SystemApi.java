/*
 * Client for a remote "system" service. Each factory method creates an inner request bound to this
 * client, naming the HTTP verb, the REST path, an optional ApiPayload body and the model class
 * given for the response. checkAndroidVersion, isAllowed and logout are GET requests with no body
 * returning DataResponse; fbLogin and registerGcmDeviceId are POST requests sending an ApiPayload
 * and returning FbLoginResponse or DataResponse. Builder supplies the transport, JSON factory, a
 * default root URL, the service path "system/v1/" and an optional request initializer, and lets
 * callers replace the root URL and service path.
 */
package com.pelvofen.systemapi;

import com.google.a.a.c.r;
import com.google.a.a.f.l;
import com.google.a.a.f.v;
import com.pelvofen.systemapi.model.ApiPayload;
import com.pelvofen.systemapi.model.DataResponse;
import com.pelvofen.systemapi.model.FbLoginResponse;

/**
 * Client for the system API (v1).
 */
public final class SystemApi extends com.google.a.a.b.c.a.a_2 {

  static {
    // Evaluated once when the class loads, before any SystemApi or request exists; a_2.d fills the
    // %s in the message.
    v.b(
        com.google.a.a.b.a_2.a == 1 && com.google.a.a.b.a_2.b >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.20.0 of the system library.", com.google.a.a.b.a_2.d);
  }

  /**
   * @param builder builder
   */
  public SystemApi(Builder builder) {
    // All transport, JSON, URL and initializer settings come from the Builder; this constructor
    // only passes it up.
    super(builder);
  }

  /**
   * Creates a request for the method "checkAndroidVersion".
   *
   * @return the request
   */
  public final CheckAndroidVersionRequest checkAndroidVersion() {
    // The request classes are inner classes, so they can only be created through a SystemApi
    // instance such as these factory methods.
    return new CheckAndroidVersionRequest();
  }

  /**
   * Creates a request for the method "fbLogin".
   *
   * @return the request
   */
  public final FbLoginRequest fbLogin(ApiPayload content) {
    // content becomes the POST body as given; nothing here checks it for null.
    return new FbLoginRequest(content);
  }

  /**
   * Creates a request for the method "isAllowed".
   *
   * @return the request
   */
  public final IsAllowedRequest isAllowed() {
    // Like checkAndroidVersion, a GET with no body whose reply is a DataResponse.
    return new IsAllowedRequest();
  }

  /**
   * Creates a request for the method "logout".
   *
   * @return the request
   */
  public final LogoutRequest logout() {
    return new LogoutRequest();
  }

  /**
   * Creates a request for the method "registerGcmDeviceId".
   *
   * @return the request
   */
  public final RegisterGcmDeviceIdRequest registerGcmDeviceId(ApiPayload content) {
    // Sends content as a POST body like fbLogin, but the reply is a DataResponse.
    return new RegisterGcmDeviceIdRequest(content);
  }

  /**
   * Builder for {@link SystemApi}.
   */
  public static final class Builder extends com.google.a.a.b.c.a.a_2.a_3 {

    /**
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.a.a.c.v transport, com.google.a.a.d.c_2 jsonFactory,
        r httpRequestInitializer) {
      // Fixes the default root URL and the service path "system/v1/"; setRootUrl and
      // setServicePath can replace them afterwards.
      super(
          transport,
          jsonFactory,
          "https://backend.example/_ah/api/",
          "system/v1/",
          httpRequestInitializer);
    }

    /**
     * a and c both route to setRootUrl, b and d both to setServicePath, so every base-class entry
     * point for these two settings lands in one place.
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
     * Casts super.c's result to Builder so chained calls keep this class's type; setServicePath
     * does the same with super.d.
     */
    public final Builder setRootUrl(String rootUrl) {
      return (Builder) super.c(rootUrl);
    }

    /**
     * Private, so outside callers reach it only through b or d.
     */
    private Builder setServicePath(String servicePath) {
      return (Builder) super.d(servicePath);
    }

  }

  /**
   * Request for the method "checkAndroidVersion".
   */
  public final class CheckAndroidVersionRequest extends SystemRequest<DataResponse> {

    /**
     * Passed to SystemRequest as the URI template; it matches the remote method's name.
     */
    private static final String REST_PATH = "checkAndroidVersion";

    protected CheckAndroidVersionRequest() {
      // SystemApi.this ties the request to the client that created it; the null argument means no
      // body.
      super(SystemApi.this, "GET", REST_PATH, null, DataResponse.class);
    }

    /**
     * a, b, c and set all funnel into setParameter, which calls SystemRequest.set and casts the
     * result to this request type, so each returns something chainable as
     * CheckAndroidVersionRequest.
     */
    @Override
    public final com.google.a.a.b.c.b_2 a(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final l b(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final com.google.a.a.b.c.a.b_2 c(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final SystemRequest<DataResponse> set(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    private CheckAndroidVersionRequest setParameter(String parameterName, Object value) {
      return (CheckAndroidVersionRequest) super.set(parameterName, value);
    }

  }

  /**
   * Request for the method "fbLogin".
   */
  public final class FbLoginRequest extends SystemRequest<FbLoginResponse> {

    private static final String REST_PATH = "fbLogin";

    /**
     * @param content the {@link com.pelvofen.systemapi.model.ApiPayload}
     */
    protected FbLoginRequest(ApiPayload content) {
      // POST whose body is the given ApiPayload; the response class is FbLoginResponse rather than
      // DataResponse.
      super(SystemApi.this, "POST", REST_PATH, content, FbLoginResponse.class);
    }

    @Override
    public final com.google.a.a.b.c.b_2 a(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final l b(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final com.google.a.a.b.c.a.b_2 c(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final SystemRequest<FbLoginResponse> set(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    /**
     * Same parameter funnel as CheckAndroidVersionRequest, cast to FbLoginRequest.
     */
    private FbLoginRequest setParameter(String parameterName, Object value) {
      return (FbLoginRequest) super.set(parameterName, value);
    }

  }

  /**
   * Request for the method "isAllowed".
   */
  public final class IsAllowedRequest extends SystemRequest<DataResponse> {

    private static final String REST_PATH = "isAllowed";

    protected IsAllowedRequest() {
      // Same shape as CheckAndroidVersionRequest, differing only in REST_PATH.
      super(SystemApi.this, "GET", REST_PATH, null, DataResponse.class);
    }

    @Override
    public final com.google.a.a.b.c.b_2 a(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final l b(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final com.google.a.a.b.c.a.b_2 c(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final SystemRequest<DataResponse> set(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    private IsAllowedRequest setParameter(String parameterName, Object value) {
      return (IsAllowedRequest) super.set(parameterName, value);
    }

  }

  /**
   * Request for the method "logout".
   */
  public final class LogoutRequest extends SystemRequest<DataResponse> {

    private static final String REST_PATH = "logout";

    protected LogoutRequest() {
      // Sent as GET with no body, like isAllowed.
      super(SystemApi.this, "GET", REST_PATH, null, DataResponse.class);
    }

    @Override
    public final com.google.a.a.b.c.b_2 a(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final l b(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final com.google.a.a.b.c.a.b_2 c(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final SystemRequest<DataResponse> set(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    private LogoutRequest setParameter(String parameterName, Object value) {
      return (LogoutRequest) super.set(parameterName, value);
    }

  }

  /**
   * Request for the method "registerGcmDeviceId".
   */
  public final class RegisterGcmDeviceIdRequest extends SystemRequest<DataResponse> {

    private static final String REST_PATH = "registerGcmDeviceId";

    /**
     * @param content the {@link com.pelvofen.systemapi.model.ApiPayload}
     */
    protected RegisterGcmDeviceIdRequest(ApiPayload content) {
      // POST with an ApiPayload body like fbLogin, but the reply type is DataResponse.
      super(SystemApi.this, "POST", REST_PATH, content, DataResponse.class);
    }

    @Override
    public final com.google.a.a.b.c.b_2 a(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final l b(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final com.google.a.a.b.c.a.b_2 c(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    @Override
    public final SystemRequest<DataResponse> set(String parameterName, Object value) {
      return setParameter(parameterName, value);
    }

    private RegisterGcmDeviceIdRequest setParameter(String parameterName, Object value) {
      // Same parameter funnel as the other requests, cast to RegisterGcmDeviceIdRequest.
      return (RegisterGcmDeviceIdRequest) super.set(parameterName, value);
    }

  }

}
