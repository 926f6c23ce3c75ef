/*
 * Response model for fbLogin with public access, inviteCode, tokenBalanceSnapshot and username
 * fields plus private outstandingToken and outstandingTokenExpanation. The overrides mirror the
 * other models, routing setters to set and sending clone and b to super.a(), each cast back to
 * FbLoginResponse.
 */
package com.pelvofen.systemapi.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * Response of the "fbLogin" method.
 */
public final class FbLoginResponse extends com.google.a.a.d.b_2 {

  @n
  public String access;

  @n
  public String inviteCode;

  @n
  private Integer outstandingToken;

  @n
  private String outstandingTokenExpanation;

  /**
   * Boxed Integer: it can be null, and unboxing a null value throws NullPointerException.
   */
  @n
  public Integer tokenBalanceSnapshot;

  @n
  public String username;

  @Override
  public final com.google.a.a.d.b_2 a(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final l b() {
    return (FbLoginResponse) super.a();
  }

  @Override
  public final l b(String fieldName, Object value) {
    return set(fieldName, value);
  }

  @Override
  public final Object clone() {
    return (FbLoginResponse) super.a();
  }

  private FbLoginResponse set(String fieldName, Object value) {
    return (FbLoginResponse) super.a(fieldName, value);
  }

}
