/*
 * Base for an info-screen fragment: newInstance hands back an AboutFragment, and setHtmlText puts
 * an HTML string resource on a TextView as tappable link text after passing it through
 * AppUtils.removeLinkUnderlines.
 */
package com.pelvofen.fragment;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.pelvofen.AppUtils;

public class BaseInfoFragment extends Fragment {
	public static BaseInfoFragment newInstance() {
    return new AboutFragment();
  }

	boolean labelsSet;
	TextView igLabel;
	TextView fbLabel;
	TextView buildInfo;
	TextView wwwLabel;
	TextView twLabel;

	final void setHtmlText(TextView textView, int resourceId) {
    Spanned html = Html.fromHtml(getString(resourceId));
    Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(html);
    newSpannable = AppUtils.removeLinkUnderlines(newSpannable);

    textView.setText(newSpannable);
    // Without LinkMovementMethod the spans are shown but their links do not react to taps.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared here so a flag set for the old view does not carry over to a recreated one.
		labelsSet = false;
	}
}
