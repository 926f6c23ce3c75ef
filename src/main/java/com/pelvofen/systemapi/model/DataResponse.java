/*
 * Response model with one Integer field, data, returned by checkAndroidVersion, isAllowed, logout
 * and registerGcmDeviceId. The overrides route both setters to set and send clone and b to
 * super.a(), each cast back to DataResponse.
 */
package com.pelvofen.systemapi.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * Response holding a single integer value.
 */
public final class DataResponse extends com.google.a.a.d.b_2 {

  /**
   * Boxed, so it can be null, and unboxing a null value to int throws NullPointerException.
   */
  @n
  public Integer data;

  @Override
  public final com.google.a.a.d.b_2 a(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final l b() {
    return (DataResponse) super.a();
  }

  @Override
  public final l b(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final Object clone() {
    return (DataResponse) super.a();
  }

  private DataResponse set(String fieldName, Object value) {
    return (DataResponse) super.a(fieldName, value);
  }

}
