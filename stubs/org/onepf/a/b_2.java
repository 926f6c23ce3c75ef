// Stand-in for OPFUtils' OPFLog (obfuscated name); a(boolean) turns logging on or off. The
// billing stand-in writes no log.
package org.onepf.a;

public final class b_2 {
    public static void a(boolean enabled) {
    }
}
