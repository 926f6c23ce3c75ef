// Stand-in for OPFIab's GoogleBillingProvider (obfuscated name) and its Builder (a_2, whose a()
// is build()): it sells the SKUs its SKU resolver knows.
package org.onepf.opfiab.c;

import android.content.Context;

import org.onepf.opfiab.f.d_2;

public final class b_2 {
    private final d_2 skuResolver;

    b_2(d_2 skuResolver) {
        this.skuResolver = skuResolver;
    }

    public boolean sells(String sku) {
        return skuResolver != null && skuResolver.resolve(sku) != null;
    }

    public static final class a_2 extends org.onepf.opfiab.b.e_2 {
        public a_2(Context context) {
        }

        public b_2 a() {
            return new b_2(b);
        }
    }
}
