/*
 * Subclass of IntroActivity that assigns the store field and adds view-change notification around
 * the base activity. onCreate makes this activity's own OnViewChangedNotifier current while
 * super.onCreate runs, then restores the previous one. Each setContentView overload notifies that
 * notifier after the content is set. onKeyDown turns a first Back press into onBackPressed on API
 * levels below 5.
 */
package com.pelvofen;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroActivity_ extends IntroActivity implements HasViews {
    private final OnViewChangedNotifier viewHelper;

    public IntroActivity_() {
        super();
        this.viewHelper = new OnViewChangedNotifier();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // Assigned before super.onCreate, so the preferences object already exists while the base
        // onCreate runs.
        this.store = new SettingsPreferences_(this);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps this activity's notifier from staying current
        // after its creation ends.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed does not exist before API level 5, so the first, non-repeated Back press
        // calls it here; the event still goes on to super.onKeyDown.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
