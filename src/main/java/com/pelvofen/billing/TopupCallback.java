/*
 * Finishes a top-up payment request by adding the returned entries to the main activity's history.
 * Other behaviour comes from RequestFailureListener.
 */
package com.pelvofen.billing;

import android.content.Context;

import com.pelvofen.MainActivity;
import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.topup.model.TopupList;

final class TopupCallback extends RequestFailureListener {
    final BillingHelper billing;

    TopupCallback(BillingHelper billing, Context context, String state) {
        super(context, state);
        this.billing = billing;
    }

    @Override
    public final void a(Object response) {
        // The response must be a TopupList and billing.activity a MainActivity, or the casts
        // throw.
        final TopupList t = (TopupList) response;
        ((MainActivity) billing.activity).addHistoryEntries(t.data);
    }
}
