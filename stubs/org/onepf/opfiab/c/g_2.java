// Stand-in for OPFIab's SimpleGooglePurchaseVerifier (obfuscated name). The stand-in store signs
// no purchase, so there is nothing to verify with the key it is given.
package org.onepf.opfiab.c;

public final class g_2 {
    public g_2(String publicKey) {
    }
}
