/*
 * Turns an IS_ALLOWED answer into one of two calls on the given PreferencesHelper.Callback:
 * onSuccess when the response's data is exactly 1, onFailure otherwise.
 */
package com.pelvofen;

import android.content.Context;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.systemapi.model.DataResponse;

/**
 * Answer of IS_ALLOWED: data 1 means the user may submit questions.
 */
public final class AuthOutcomeCallback extends RequestFailureListener<DataResponse> {
    final PreferencesHelper helper;
    final PreferencesHelper.Callback callback;

    public AuthOutcomeCallback(PreferencesHelper helper, Context context, String requestName, PreferencesHelper.Callback callback) {
        super(context, requestName);
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void a(DataResponse response) {
        // data is boxed, so it is checked for null first; null, 0, 2 or any other value all lead
        // to onFailure.
        if (response.data != null && response.data == 1) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
