/*
 * Handles the TokenAccount result that follows a manual entry: the activity's token count is
 * updated from the account's balance, and the owning list fragment reloads its "BY_TUTOR" view,
 * whichever view was showing before.
 */
package com.pelvofen.fragment;

import android.content.Context;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.tutoring.model.TokenAccount;

final class ManualEntryTokenListener extends RequestFailureListener {
        final ManualEntryDialogBuilder owner;

        ManualEntryTokenListener(ManualEntryDialogBuilder manualEntryDialog, Context context, String requestName) {
            super(context, requestName);
            this.owner = manualEntryDialog;
        }

        @Override
        public final void a(Object result) {
            TokenAccount tokenAccount = (TokenAccount) result;
            this.owner.activity.updateTokens(tokenAccount.tokenBalance.intValue());
            this.owner.fragment.loadEntries("BY_TUTOR");
        }
    }
