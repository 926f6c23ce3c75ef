/*
 * Login listener for LoginActivity. When a login starts it calls the spice manager with
 * DataResponse and IS_ALLOWED, hides the button and content, starts the shimmer and moves the
 * shimmer layout onto animationTarget with a one-second animation; once logged in it starts the
 * main activity.
 */
package com.pelvofen;

import android.view.View;
import android.view.ViewGroup;

import com.a.a.i;
import com.a.a.j;
import com.pelvofen.systemapi.model.DataResponse;

final class LoginProgressListener implements PreferencesHelper.LoginListener {
    final LoginActivity loginActivity;

    LoginProgressListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onLoggedIn() {
        loginActivity.startMainActivity();
    }

    @Override
    public final void onLoginStarted() {
        loginActivity.spiceManager.a(DataResponse.class, "IS_ALLOWED");
        loginActivity.loginButton.setVisibility(View.INVISIBLE);
        loginActivity.contentView.setVisibility(View.INVISIBLE);
        loginActivity.shimmerLayout.startShimmerAnimation();
        final i animator = new i(loginActivity.shimmerLayout);
        animator.b = loginActivity.animationTarget;
        animator.f = 1000L;
        animator.h = (ViewGroup) animator.a.getParent();
        final ViewGroup rootView = (ViewGroup) animator.a.getRootView();
        // Turns off child clipping from a's parent up to the root, so the view can be drawn
        // outside its ancestors' bounds while it grows and moves.
        while (!animator.h.equals(rootView)) {
            animator.h.setClipChildren(false);
            animator.h = (ViewGroup) animator.h.getParent();
        }
        rootView.setClipChildren(false);
        // The scale makes a's view as large as b's; e.g. 200 wide over 100 wide gives 2.
        final float scaleX = (float) animator.b.getWidth() / animator.a.getWidth();
        final float scaleY = (float) animator.b.getHeight() / animator.a.getHeight();
        final int[] location1 = new int[2];
        final int[] location2 = new int[2];
        animator.a.getLocationOnScreen(location2);
        animator.b.getLocationOnScreen(location1);
        animator.c = location1[0] - location2[0];
        animator.d = location1[1] - location2[1];
        // The translation lines up the centres, since the scale acts about the view's centre:
        // corners at 0 and 300 with widths 100 and 200 give 300-50+100=350. Integer halves drop
        // odd pixels.
        animator.c = animator.c - animator.a.getWidth() / 2 + animator.b.getWidth() / 2;
        animator.d = animator.d - animator.a.getHeight() / 2 + animator.b.getHeight() / 2;
        animator.a.animate().scaleX(scaleX).scaleY(scaleY).translationX(animator.c).translationY(animator.d)
                .setInterpolator(animator.e).setDuration(animator.f).setListener(new j(animator));
    }
}
