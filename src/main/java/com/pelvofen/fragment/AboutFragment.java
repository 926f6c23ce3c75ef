/*
 * Shows the about screen by inflating fragment_about, unless the base class supplies a view, then
 * filling its link labels and build info. onCreate registers the fragment with its own view
 * notifier. onViewCreated fires that notifier, which calls onViewChanged with this fragment as the
 * view finder. findViewById there searches rootView, so lookups only find views between
 * onCreateView and onDestroyView.
 */
package com.pelvofen.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvofen.AppUtils;
import com.pelvofen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutFragment extends BaseInfoFragment implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes viewInjector the current notifier so the registration below attaches to it. The
        // previous notifier is restored after super.onCreate, so the swap lasts only for this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id)
    {
        // Returns null when no view exists, either before onCreateView or after onDestroyView
        // clears rootView.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A non-null view from the base class is used as is. fragment_about is inflated only when
        // it returns null, with attachToRoot false as fragment views require.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Dropping the reference lets the old hierarchy be collected, and makes findViewById
        // return null until the next onCreateView.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists so onViewChanged can look up its children through
        // findViewById.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        igLabel = (TextView) finder.findViewById(R.id.ig_label);
        fbLabel = (TextView) finder.findViewById(R.id.fb_label);
        buildInfo = (TextView) finder.findViewById(R.id.build_info);
        wwwLabel = (TextView) finder.findViewById(R.id.www_label);
        twLabel = (TextView) finder.findViewById(R.id.tw_label);
        // Label text is written only while labelsSet is false, and it is set true below, so later
        // calls only rebind the view fields.
        if (!labelsSet)
        {
            final FragmentActivity activity = getActivity();
            super.setHtmlText(wwwLabel, R.string.www_label);
            super.setHtmlText(fbLabel, R.string.fb_label);
            super.setHtmlText(twLabel, R.string.tw_label);
            super.setHtmlText(igLabel, R.string.ig_label);
            // Fills the build_info format string with the version name and version code read for
            // the host activity.
            buildInfo.setText(getString(R.string.build_info, AppUtils.getVersionName(activity), AppUtils.getVersionCode(activity)));
            labelsSet = true;
        }
    }
}
