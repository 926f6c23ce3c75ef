/*
 * Receives billing callbacks for BillingHelper. When a purchase passes its check, it sends a TOPUP
 * payment request through the spice manager of the helper's current activity, and TopupCallback
 * handles the response.
 */
package com.pelvofen.billing;

import com.pelvofen.SessionHost;
import com.pelvofen.requests.PaymentSpiceRequest;
import com.pelvofen.topup.model.TopupList;

import org.onepf.opfiab.e.b.b.f_2;

public final class BillingListener extends org.onepf.opfiab.d.c_2 {
    private final BillingHelper billing;

    public BillingListener(BillingHelper billing) {
        this.billing = billing;
    }

    @Override
    public final void a(org.onepf.opfiab.e.b.c_2 result) {
        super.a(result);
        if (result.b()) {
            a().a(true);
            a().a(BillingHelper.TOKEN_SKUS);
        }
    }

    @Override
    public final void a(f_2 purchase) {
        super.a(purchase);
        if (purchase.c()) {
            final BillingHelper helper = billing;
            // helper.activity must be a non-null SessionHost here, or the cast or the next call
            // throws.
            final SessionHost host = (SessionHost) helper.activity;
            host.getSpiceManager().a(new PaymentSpiceRequest("TOPUP", 10, TopupList.class, host.getAuthManager()),
                    new TopupCallback(helper, helper.activity, "TOPUP"));
        }
    }
}
