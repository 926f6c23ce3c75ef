// Stand-in for OPFIab's SetupResponse (obfuscated name); b() is isSuccessful().
package org.onepf.opfiab.e.b;

public final class c_2 {
    private final boolean successful;

    public c_2(boolean successful) {
        this.successful = successful;
    }

    public boolean b() {
        return successful;
    }
}
