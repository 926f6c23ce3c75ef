/*
 * Subclass of MainActivity that binds its views, sets up the toolbar, navigation drawer and user
 * header once, and moves title updates onto the main thread. onCreate registers this activity as a
 * listener on its own notifier while super.onCreate runs, restores the previous notifier, and then
 * inflates activity_main. That setContentView call runs notifyViewChanged, which calls
 * onViewChanged with this activity. onViewChanged rebinds the view fields on every content change,
 * but does the one-time setup only while initialized is false. updateTitle defers the inherited
 * implementation through a Handler on the main looper.
 */
package com.pelvofen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvofen.icons.IconGlyph;
import com.joanzapata.iconify.IconDrawable;
import com.squareup.picasso.Picasso;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    private Handler mainHandler;
    private final OnViewChangedNotifier viewHelper;

    public MainActivity_() {
        super();
        this.viewHelper = new OnViewChangedNotifier();
        // Bound to the main looper, so posted work runs on the UI thread whichever thread calls
        // updateTitle.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, yet the override still notifies viewHelper, where
        // this activity is registered, so onViewChanged runs right after inflation.
        this.setContentView(R.layout.activity_main);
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
        // On API levels below 5 the first Back press is sent to onBackPressed, because the
        // platform there has no such callback.
        if(SdkVersionHelper.getSdkInt() < 5) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                if(event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups repeat on each setContentView so the fields follow the current layout; an id
        // missing from that layout leaves its field null.
        this.titleView = (TextView)hasViews.findViewById(R.id.username);
        this.toolbar = (Toolbar)hasViews.findViewById(R.id.toolbar);
        this.tokensView = (TextView)hasViews.findViewById(R.id.tokens);
        this.navigationView = (NavigationView)hasViews.findViewById(R.id.navigation_view);
        this.avatarView = (ImageView)hasViews.findViewById(R.id.avatar);
        this.drawerLayout = (DrawerLayout)hasViews.findViewById(R.id.drawer_layout);
        // Without this guard each later setContentView would set the action bar again, add another
        // layout listener and show the upload fragment again.
        if(!this.initialized) {
            // The toolbar has to be the support action bar before getSupportActionBar can return
            // it for the indicator setup below.
            this.setSupportActionBar(this.toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if(actionBar != null) {
                // The menu glyph, drawn white at action-bar size, replaces the default up arrow,
                // and display-home-as-up makes it visible.
                actionBar.setHomeAsUpIndicator(new IconDrawable(this, IconGlyph.hh_menu).colorRes(R.color.white).actionBarSize());
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            Menu menu = this.navigationView.getMenu();
            new IconDrawable(this, IconGlyph.hh_message).colorRes(R.color.white).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_messages).colorRes(R.color.white).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_database).colorRes(R.color.white).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_power_outline).colorRes(R.color.white).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_message).colorRes(R.color.gray).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_messages).colorRes(R.color.gray).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_database).colorRes(R.color.gray).actionBarSize();
            new IconDrawable(this, IconGlyph.hh_power_outline).colorRes(R.color.gray).actionBarSize();
            this.navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this, menu));
            // The upload fragment is the first screen shown after setup.
            super.showFragment(super.getUploadFragment());
            this.titleView.setText(this.authManager.getName());
            // getTokens returns 0 when nothing is stored, so a new user sees the tokens string
            // filled with 0.
            this.tokensView.setText(this.getString(R.string.tokens, Integer.valueOf(this.authManager.getTokens())));
            String username = this.authManager.getUsername().replaceFirst("", "");
            // The avatar is fetched from the Graph picture endpoint for the stored username,
            // passed through AvatarTransformation and put into avatarView with no completion
            // callback.
            Picasso.with(this).load("https://graph.facebook.com/" + username + "/picture?type=large").transform(new AvatarTransformation()).into(this.avatarView, null);
            AppUtils.scheduleVersionCheck(this);
            // Added once, on the drawer's tree observer, so it is called on every global layout
            // pass of that view hierarchy.
            this.drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
            // Set only after all setup steps, so if one of them throws the flag stays false.
            this.initialized = true;
        }
    }

    @Override
    public final void updateTitle(final Fragment fragment) {
        // Runs the inherited implementation on the main thread.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Because this is posted rather than called, the title changes only after the
                // current main-thread work ends, even when the caller is already on the main
                // thread.
                MainActivity_.super.updateTitle(fragment);
            }
        });
    }
}
