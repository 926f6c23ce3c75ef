package com.pelvofen;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher activity with the stand-in servers running. */
@RunWith(RobolectricTestRunner.class)
public final class StartAppTest {

    @Test
    public void startShowsTheLoginScreen() {
        TestSupport.startServers();
        TestSupport.reset();
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelvofen");
        final Activity activity = TestSupport.launch(launcher);
        // An always-true condition makes waitFor idle the main looper once for 20 ms, so posted
        // startup work runs before the screen is read.
        TestSupport.waitFor(() -> true);
        System.out.println(launcher.getComponent().getShortClassName() + " shows:");
        System.out.print(TestSupport.screen(activity));
        TestSupport.assertShows(activity, "LoginButton: Log in with Facebook");
    }
}
