package com.pelvofen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The intro: its four pages in a pager. MainActivity starts it until it has been shown once.
 */
class IntroActivity extends FragmentActivity {
    SettingsPreferences_ store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));
        store.field("introShown").put(true);
    }

    // Non-generic, so that it is the view finder of HasViews in the generated subclass.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
