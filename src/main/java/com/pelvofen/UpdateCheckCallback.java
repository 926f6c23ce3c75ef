package com.pelvofen;

import android.support.v4.app.FragmentActivity;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.systemapi.model.DataResponse;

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
            AppUtils.showFourButtonDialog(R.string.update_title, R.string.update_description, R.string.update_yes,
                    R.string.update_no, new UpdateDialogBuilder(this), activity);
        }
    }
}
