/*
 * Click handler for the rate button: builds a "RATE_TUTOR" request from the host's selected
 * session id and the fragment's current rating, with a Void result type. It calls
 * activity.showMessages, then hands the request to the spice manager with a RateCallback.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.MainActivity;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.tutoring.model.TutoringSession;

final class RateButtonListener implements View.OnClickListener {
	final RateFragment fragment;

	RateButtonListener(RateFragment rateFragment) {
		fragment = rateFragment;
	}

	@Override
	public final void onClick(View v) {
		// The cast requires a MainActivity host, and activity.selectedEntry must be non-null when the
		// button is pressed.
		MainActivity activity = (MainActivity) fragment.getActivity();
		TutoringSession session = activity.selectedEntry;

		// The third array slot is always null; if no star was tapped, rating is still 0 and 0 is
		// sent.
		TutorSpiceRequest request =
			new TutorSpiceRequest<>(
				"RATE_TUTOR", 
				new Object[]{
					session.id,
					fragment.rating,
					null
				},
				Void.class,
				activity.authManager);

		activity.showMessages();

		activity.getSpiceManager().a(
			request, new RateCallback(fragment, activity, "RATE_TUTOR", activity));
	}
}
