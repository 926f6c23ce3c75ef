/*
 * Request-body model with one public String field, data, used as the POST content for fbLogin and
 * registerGcmDeviceId. Its overrides only narrow return types: both field setters route to set,
 * and clone and b both return super.a() cast to ApiPayload.
 */
package com.pelvofen.systemapi.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * Request body holding a single string value.
 */
public final class ApiPayload extends com.google.a.a.d.b_2 {

  @n
  public String data;

  @Override
  public final com.google.a.a.d.b_2 a(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final l b() {
    return (ApiPayload) super.a();
  }

  @Override
  public final l b(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final Object clone() {
    return (ApiPayload) super.a();
  }

  private ApiPayload set(String fieldName, Object value) {
    return (ApiPayload) super.a(fieldName, value);
  }

}
