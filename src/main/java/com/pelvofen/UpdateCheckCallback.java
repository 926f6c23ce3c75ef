package com.pelvofen;

import android.support.v4.app.FragmentActivity;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.systemapi.model.DataResponse;
import com.rey.material.app.DialogFragment;

/**
 * Answer of CHECK_VERSION: when the newest version code is above the installed one, a dialog
 * offers the store page.
 */
final class UpdateCheckCallback extends RequestFailureListener<DataResponse> {
    final FragmentActivity activity;

    UpdateCheckCallback(FragmentActivity context, String requestName, FragmentActivity activity) {
        super(context, requestName);
        this.activity = activity;
    }

    @Override
    public final void a(DataResponse response) {
        if (response.data != null && response.data > AppUtils.getVersionCode(activity)) {
            DialogFragment.newInstance(new Util$2$1(this).d(activity.getString(R.string.update_description))
                    .a(activity.getString(R.string.update_title)).b(activity.getString(R.string.update_yes))
                    .c(activity.getString(R.string.update_no))).show(activity.getSupportFragmentManager(), null);
        }
    }
}
