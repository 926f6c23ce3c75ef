/*
 * Configures in-app billing with a Google Play provider for three consumable token SKUs and
 * registers a BillingListener for billing events. It stores in iabController the object returned
 * by that listener. Callers must set the activity field before a purchase completes, because
 * BillingListener and TopupCallback cast it to SessionHost and MainActivity.
 */
package com.pelvofen.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pelvofen.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.onepf.opfiab.c.g_2;
import org.onepf.opfiab.e.a.e_2;
import org.onepf.opfiab.f.d_2;
import org.onepf.opfiab.j;

public final class BillingHelper {
    /**
     * Also passed to a call in BillingListener after a setup result, so keep it in step with the
     * SKU mappings below.
     */
    public static final Set<String> TOKEN_SKUS = new HashSet<>(Arrays.asList("token.10", "token.50", "token.100"));
    public org.onepf.opfiab.a.a_2 iabController;
    private final Context appContext;

    public Activity activity;

    public BillingHelper(Application app) {
        appContext = app.getApplicationContext();

        org.onepf.a.b_2.a(AppUtils.isDebuggable(appContext));

        final d_2 skuMapping = new d_2();
        skuMapping.a("token.10", "token.10", e_2.CONSUMABLE);
        skuMapping.a("token.50", "token.50", e_2.CONSUMABLE);
        skuMapping.a("token.100", "token.100", e_2.CONSUMABLE);

        final org.onepf.opfiab.b.e_2 googleBuilder = new org.onepf.opfiab.c.b_2.a_2(appContext);
        googleBuilder.c = new g_2("YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        googleBuilder.b = skuMapping;
        final org.onepf.opfiab.c.b_2 googleConfig = ((org.onepf.opfiab.c.b_2.a_2) googleBuilder).a();

        final org.onepf.opfiab.e.b_2.a_2 configBuilder = new org.onepf.opfiab.e.b_2.a_2();
        configBuilder.a.add(googleConfig);
        // The same listener instance later supplies iabController, so this assignment must come
        // before that call.
        configBuilder.b = new BillingListener(this);
        configBuilder.d = true;
        final org.onepf.opfiab.e.b_2 billingConfig = new org.onepf.opfiab.e.b_2(
                configBuilder.a, configBuilder.b, configBuilder.c, configBuilder.d);

        j.a(app, billingConfig);
        iabController = configBuilder.b.a();
    }
}
