/*
 * Passes a byte array to c_2.bc and overrides b() to return what c_2.a_2.a gives for a string
 * constant.
 */
package com.google.android.gms.common;

final class cw extends c_2.bc {
  cw(byte[] data) {
    super(data);
  }

  @Override
  protected final byte[] b() {
    return c_2.a_2.a("");
  }
}
