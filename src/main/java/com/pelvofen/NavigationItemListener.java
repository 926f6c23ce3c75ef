/*
 * Maps drawer selections to actions on the main activity. Two sections call showMessages and
 * logout directly. The others choose a fragment and pass it to showFragment. The invite and info
 * fragments are built on first use and cached on the activity, so later selections reuse the same
 * instance. Every selection closes the drawers and returns true as handled.
 */
package com.pelvofen;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvofen.fragment.BaseInfoFragment;
import com.pelvofen.fragment.InviteFragment;

final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity mainActivity;
    final Menu menu;

    NavigationItemListener(MainActivity mainActivity, Menu menu) {
        this.mainActivity = mainActivity;
        this.menu = menu;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == R.id.drawer_section5) {
            mainActivity.showMessages();
        } else if (id == R.id.drawer_section6) {
            mainActivity.logout();
        } else {
            // An id matching none of the branches leaves this null, and showFragment is then
            // called with null.
            Fragment fragment = null;
            if (id == R.id.drawer_section1) {
                // The upload fragment comes from a getter and the camera fragment straight from
                // the field.
                fragment = mainActivity.getUploadFragment();
            } else if (id == R.id.drawer_section2) {
                fragment = mainActivity.cameraFragment;
            } else if (id == R.id.drawer_section3) {
                if (mainActivity.inviteFragment == null) {
                    mainActivity.inviteFragment = InviteFragment.create();
                }
                fragment = mainActivity.inviteFragment;
            } else if (id == R.id.drawer_section4) {
                if (mainActivity.baseInfoFragment == null) {
                    mainActivity.baseInfoFragment = BaseInfoFragment.newInstance();
                }
                fragment = mainActivity.baseInfoFragment;
            }
            mainActivity.showFragment(fragment);
        }
        mainActivity.drawerLayout.closeDrawers();
        return true;
    }
}
