/*
 * Handles the TokenAccount result that follows a rejected session: the activity's token count is
 * updated from the account's balance, the tutor history is reloaded and the activity switches to
 * its messages view.
 */
package com.pelvofen.fragment;

import android.content.Context;

import com.pelvofen.MainActivity;
import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.tutoring.model.TokenAccount;

final class RejectCallback extends RequestFailureListener {
    final RejectConfirmation owner;

    RejectCallback(RejectConfirmation rejectConfirmation, Context context, String requestName) {
        super(context, requestName);
        this.owner = rejectConfirmation;
    }

    @Override
    public final void a(Object result) {
        TokenAccount tokenAccount = (TokenAccount) result;
        this.owner.activity.updateTokens(tokenAccount.tokenBalance.intValue());
        this.owner.activity.loadTutorHistory();
        ((MainActivity) this.owner.fragment.getActivity()).showMessages();
    }
}
