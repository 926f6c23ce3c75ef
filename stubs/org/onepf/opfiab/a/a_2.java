// Stand-in for OPFIab's IabHelper (obfuscated name): requests whose answers go to the listener
// that made the helper. Nothing is ever owned, so inventory and SKU details have nothing to report.
package org.onepf.opfiab.a;

import java.util.Set;

import org.onepf.opfiab.j;

public final class a_2 {
    private final org.onepf.opfiab.d.c_2 listener;

    public a_2(org.onepf.opfiab.d.c_2 listener) {
        this.listener = listener;
    }

    /** Inventory request (startOver). */
    public void a(boolean startOver) {
    }

    /** SKU details request. */
    public void a(Set<String> skus) {
    }

    public void purchase(String sku) {
        listener.a(j.purchase(sku));
    }
}
