/*
 * Concrete rating fragment: inflates fragment_rate when the base gives no view, then looks up the
 * five star TextViews and the rate button and attaches a star listener to each star and a
 * RateButtonListener to the button. The lookups run through an OnViewChangedNotifier: onCreate
 * registers this fragment with helper, and onViewCreated fires helper, which calls onViewChanged
 * with this fragment as the HasViews source. findViewById searches only the saved root view, which
 * onDestroyView clears.
 */
package com.pelvofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvofen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RateFragment extends BaseRateFragment implements HasViews, OnViewChangedListener {
	private View rootView;
	private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// register this fragment as view listener while the base class is created
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		// Putting back the notifier returned above leaves the library's current notifier as it was
		// before this call.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public final View findViewById(int id) {
		// Returns null rather than throwing while no view is held, before onCreateView or after
		// onDestroyView.
		return rootView == null ? null : rootView.findViewById(id);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		rootView = view;
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		if (view == null) {
			rootView = inflater.inflate(R.layout.fragment_rate, container, false);
			view = rootView;
		}

		return view;
	}

	@Override
	public final void onDestroyView() {
		// Cleared before the base call so findViewById stops returning views from the destroyed
		// hierarchy; the base call then resets ratingSet.
		rootView = null;
		super.onDestroyView();
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fired only now that rootView is set, because the lookups in onViewChanged go through
		// this fragment's findViewById.
		helper.notifyViewChanged(this);
	}
	
	@Override
	public final void onViewChanged(HasViews source) {
		star3 = (TextView) source.findViewById(R.id.star3);
		star1 = (TextView) source.findViewById(R.id.star1);
		star4 = (TextView) source.findViewById(R.id.star4);
		star2 = (TextView) source.findViewById(R.id.star2);
		star5 = (TextView) source.findViewById(R.id.star5);
		
		// Each listener is attached only when its view was found, so a layout lacking a star or
		// the rate button skips that binding instead of throwing.
		if (this.star4 != null) {
			star4.setOnClickListener(new FourStarListener(this));
		}
		
		if (this.star3 != null) {
			star3.setOnClickListener(new ThreeStarListener(this));
		}
		
		if (this.star5 != null) {
			star5.setOnClickListener(new FiveStarListener(this));
		}
		
		if (this.star2 != null) {
			star2.setOnClickListener(new TwoStarListener(this));
		}
		
		if (this.star1 != null) {
			star1.setOnClickListener(new OneStarListener(this));
		}
		
		View rateBtn = source.findViewById(R.id.rate);
		if (rateBtn != null) {
			rateBtn.setOnClickListener(new RateButtonListener(this));
		}
		
		// runs once per view lifetime
		if (!ratingSet) {
			this.getActivity();
			// BaseRateFragment.onDestroyView sets this back to false, so the block runs again for
			// a recreated view.
			ratingSet = true;
		}

	}
}
