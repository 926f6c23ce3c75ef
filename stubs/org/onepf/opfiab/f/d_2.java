// Stand-in for OPFIab's TypedMapSkuResolver (obfuscated name): a(sku, resolvedSku, type) adds a
// SKU. Every type is sold alike.
package org.onepf.opfiab.f;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d_2 {
    private final Map<String, String> skus = new ConcurrentHashMap<>();

    public void a(String sku, String resolvedSku, org.onepf.opfiab.e.a.e_2 type) {
        skus.put(sku, resolvedSku);
    }

    /** The SKU's name in the store, or null for an unknown SKU. */
    public String resolve(String sku) {
        return skus.get(sku);
    }
}
