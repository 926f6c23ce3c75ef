// Stand-in for OPFIab's DefaultBillingListener (obfuscated name): a(SetupResponse) and
// a(PurchaseResponse) do nothing by default; a() is the IabHelper whose answers come here.
package org.onepf.opfiab.d;

public class c_2 {
    private final org.onepf.opfiab.a.a_2 helper = new org.onepf.opfiab.a.a_2(this);

    public void a(org.onepf.opfiab.e.b.c_2 setupResponse) {
    }

    public void a(org.onepf.opfiab.e.b.b.f_2 purchaseResponse) {
    }

    public org.onepf.opfiab.a.a_2 a() {
        return helper;
    }
}
