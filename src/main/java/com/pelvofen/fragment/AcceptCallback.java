/*
 * Handles the TokenAccount result that follows an accepted session: the activity's token count is
 * updated from the account's balance, the owner history is reloaded and the activity's current
 * fragment is shown again.
 */
package com.pelvofen.fragment;

import android.content.Context;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.tutoring.model.TokenAccount;

final class AcceptCallback extends RequestFailureListener {
    final AcceptConfirmation owner;

    AcceptCallback(AcceptConfirmation acceptConfirmation, Context context, String requestName) {
        super(context, requestName);
        this.owner = acceptConfirmation;
    }

    @Override
    public final void a(Object result) {
        TokenAccount tokenAccount = (TokenAccount) result;
        this.owner.activity.updateTokens(tokenAccount.tokenBalance.intValue());
        this.owner.activity.loadOwnerHistory();
        this.owner.activity.showFragment(this.owner.activity.currentFragment);
    }
}
