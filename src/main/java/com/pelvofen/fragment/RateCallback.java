/*
 * Callback for the rating request: its a(Object) override ignores the result, which fits the Void
 * type requested, and shows the rate_done string as a toast on the activity. The base
 * RequestFailureListener receives the context and tag.
 */
package com.pelvofen.fragment;

import android.content.Context;

import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;
import com.pelvofen.requests.RequestFailureListener;

final class RateCallback extends RequestFailureListener {
	final BaseRateFragment fragment;
	final MainActivity activity;

	RateCallback(BaseRateFragment fragment, Context context, String tag, MainActivity activity) {
		super(context, tag);
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void a(Object result) {
		AppUtils.showToast(this.activity, this.activity.getString(R.string.rate_done));
	}

}
