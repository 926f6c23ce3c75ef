// Stand-in for OPFIab's PurchaseResponse (obfuscated name); c() is isSuccessful().
package org.onepf.opfiab.e.b.b;

public final class f_2 {
    private final boolean successful;

    public f_2(boolean successful) {
        this.successful = successful;
    }

    public boolean c() {
        return successful;
    }
}
