// Stand-in for the Play services certificate-data base class that the certificate files of this
// package extend (their certificate strings are blanked).
package com.google.android.gms.common;

final class c_2 {

    private c_2() {
    }

    /** Holds one certificate's bytes; each subclass names its certificate in b(). */
    abstract static class bc {
        private final byte[] bytes;

        bc(byte[] bytes) {
            this.bytes = bytes;
        }

        protected abstract byte[] b();
    }

    static final class a_2 {

        private a_2() {
        }

        /** The bytes of the string as given, one byte per character (ISO-8859-1). */
        static byte[] a(String s) {
            return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }
}
