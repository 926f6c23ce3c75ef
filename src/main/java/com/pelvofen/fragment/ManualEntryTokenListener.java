package com.pelvofen.fragment;

import android.content.Context;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.tutoring.model.TokenAccount;

/**
 * After a manual entry succeeds, updates the displayed token balance and reloads the list.
 */
final class ManualEntryTokenListener extends RequestFailureListener {
        final ManualEntryDialogBuilder callback;

        ManualEntryTokenListener(ManualEntryDialogBuilder manualEntryCallback, Context context, String str) {
            super(context, str);
            this.callback = manualEntryCallback;
        }

        @Override
        public final void a(Object obj) {
            TokenAccount tokenAccount = (TokenAccount) obj;
            // tokenBalance is unboxed here, so a response without it throws NullPointerException.
            this.callback.activity.updateTokens(tokenAccount.tokenBalance.intValue());
            // Always switches to the BY_TUTOR list, whichever filter was active before.
            this.callback.fragment.loadEntries("BY_TUTOR");
        }
    }
