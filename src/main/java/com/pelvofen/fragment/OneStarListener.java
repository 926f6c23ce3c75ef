package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.R;

final class OneStarListener implements View.OnClickListener {
	final RateFragment fragment;

	OneStarListener(RateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		BaseRateFragment localRF = this.fragment;
		// Rating 1 fills star 1 and empties stars 2 to 5. All five star views must be non-null.
		localRF.rating = 1;
		localRF.star1.setText(R.string.star_full);
		localRF.star2.setText(R.string.star_empty);
		localRF.star3.setText(R.string.star_empty);
		localRF.star4.setText(R.string.star_empty);
		localRF.star5.setText(R.string.star_empty);
	}
}
