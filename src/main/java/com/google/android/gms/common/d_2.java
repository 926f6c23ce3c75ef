/*
 * Passes a byte array to c_2.bc and overrides b() to return what c_2.a_2.a gives for a string
 * constant.
 */
package com.google.android.gms.common;

final class d_2 extends c_2.bc {
  d_2(byte[] data) {
    super(data);
  }

  @Override
  protected final byte[] b() {
    return c_2.a_2.a("");
  }
}
