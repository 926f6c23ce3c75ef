// Stand-in for OPFIab (obfuscated name), a billing service that is not rebuilt: a(Application,
// Configuration) is init and answers setup at once, successful when a provider is configured.
// Every purchase answers not successful (unpaid), unless a test has called approveNextPurchase():
// then the next purchase of a SKU that a provider sells answers successful, once.
package org.onepf.opfiab;

import android.app.Application;

import org.onepf.opfiab.c.b_2;
import org.onepf.opfiab.e.b.b.f_2;
import org.onepf.opfiab.e.b.c_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class j {
    private static final AtomicBoolean approved = new AtomicBoolean();
    private static volatile org.onepf.opfiab.e.b_2 configuration;

    public static void a(Application application, org.onepf.opfiab.e.b_2 configuration) {
        j.configuration = configuration;
        configuration.b.a(new c_2(!configuration.a.isEmpty()));
    }

    /** Test hook: the next purchase of a SKU that a provider sells answers successful. */
    public static void approveNextPurchase() {
        approved.set(true);
    }

    /** The answer to a purchase, which the IabHelper hands to its listener. */
    public static f_2 purchase(String sku) {
        boolean sold = false;
        if (configuration != null) {
            for (b_2 provider : configuration.a) {
                sold |= provider.sells(sku);
            }
        }
        return new f_2(sold && approved.getAndSet(false));
    }
}
