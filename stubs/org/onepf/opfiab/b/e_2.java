// Stand-in for OPFIab's BaseBillingProviderBuilder (obfuscated name): b is the SKU resolver,
// c the purchase verifier.
package org.onepf.opfiab.b;

public abstract class e_2 {
    public org.onepf.opfiab.f.d_2 b;
    public org.onepf.opfiab.c.g_2 c;
}
