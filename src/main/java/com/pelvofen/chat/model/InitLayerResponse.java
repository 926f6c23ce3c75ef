/*
 * Holds the server's answer to the init-layer call in a single identityToken field. Each
 * overridden setter and copy method goes through the private set or the superclass a() and casts
 * the result back to InitLayerResponse.
 */
package com.pelvofen.chat.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * Response of the initLayer request.
 */
@SuppressWarnings("javadoc")
public final class InitLayerResponse extends com.google.a.a.d.b_2 {

  /** Identity token returned by the server. */
  @n
  public String identityToken;

  @Override
  public final com.google.a.a.d.b_2 a(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final l b() {
    return (InitLayerResponse) super.a();
  }

  @Override
  public final l b(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final Object clone() {
    return (InitLayerResponse) super.a();
  }

  /**
   * Both two-argument overrides share this helper, so each returns the concrete type rather than
   * the superclass type.
   */
  private InitLayerResponse set(String fieldName, Object value) {
    return (InitLayerResponse) super.a(fieldName, value);
  }

}
