/*
 * Robolectric tests of signing in, the intro pager, starting again with a stored sign-in, each
 * drawer section and logging out. setUp starts the servers and resets them before each test.
 * openDrawer taps the toolbar's home item and draws until the drawer is open; section uses it to
 * pick a drawer item, waits until the drawer has fully closed and the container holds the expected
 * fragment class, then checks the screen's title text.
 */
package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelvofen.fragment.AboutFragment;
import com.pelvofen.fragment.OwnerEntriesFragment;
import com.pelvofen.fragment.SubmissionFragment;
import com.pelvofen.fragment.TokensFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, the main screen and its drawer, logout, a stored sign-in and the intro. */
@RunWith(RobolectricTestRunner.class)
public final class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.reset();
    }

    @Test
    public void signInShowsTheUserAndTheIntroOnce() {
        final MainActivity_ main = TestSupport.signIn("Ada Lovelace");
        TestSupport.waitFor(() -> main.currentFragment instanceof SubmissionFragment);
        TestSupport.assertShows(main, "AppCompatTextView: Ask a question");
        openDrawer(main);
        TestSupport.assertShows(main, "AppCompatTextView: Ada Lovelace");
        TestSupport.assertShows(main, "AppCompatTextView: 10 tokens");
        // The chat client signs in with the identity token of the backend's initLayer.
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated());
        assertEquals(main.authManager.getUsername(), main.layerHolder.client.getAuthenticatedUserId());

        // The intro is the next activity started after a first sign-in.
        final IntroActivity_ intro = TestSupport.launchNext(IntroActivity_.class);
        final ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        final int[] texts = {R.string.intro1, R.string.intro2, R.string.intro3, R.string.intro4};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // The condition is already true; the wait only lets the pager create the page for
            // position i before it is looked up.
            TestSupport.waitFor(() -> true);
            // Pages are found by the tag form the support library's FragmentPagerAdapter gives
            // them, "android:switcher:" plus the pager id and the position.
            final Fragment page = intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(intro.getString(texts[i]), ((TextView) page.getView()).getText().toString());
        }

        // A start with the stored sign-in goes straight to the main screen, without the intro.
        TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity_.class));
        // Launching the splash with a stored sign-in starts MainActivity_ directly, showing the
        // stored name.
        final MainActivity_ again = TestSupport.launchNext(MainActivity_.class);
        assertEquals("Ada Lovelace", again.titleView.getText().toString());
        // Nothing is started after the main screen, so the intro is not shown a second time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void drawerShowsEachSectionAndLogsOut() {
        final MainActivity_ main = TestSupport.signIn("Grace Hopper");
        section(main, R.id.drawer_section1, SubmissionFragment.class, "Ask a question");
        // Sections 1 and 2 both lead to the question form.
        section(main, R.id.drawer_section2, SubmissionFragment.class, "Ask a question");
        section(main, R.id.drawer_section3, TokensFragment.class, "Tokens and invites");
        // Either text is accepted, since the tokens list shows whichever of the two entries it
        // holds.
        TestSupport.waitFor(() -> TestSupport.screen(main).contains("Bought on Google Play") || TestSupport.screen(main).contains("Welcome bonus"));
        section(main, R.id.drawer_section4, AboutFragment.class, "About");
        TestSupport.assertShows(main, "AppCompatTextView: Version 1.0 (1)");
        section(main, R.id.drawer_section5, OwnerEntriesFragment.class, "My questions and answers");
        TestSupport.waitFor(() -> TestSupport.screen(main).contains("No questions yet"));

        openDrawer(main);
        // Section 6 logs out: the main screen finishes, the splash starts next, the access token
        // is cleared and the Facebook login button is shown.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section6, 0);
        TestSupport.waitFor(() -> main.isFinishing());
        final SplashActivity_ splash = TestSupport.launchNext(SplashActivity_.class);
        assertNull(splash.authManager.getAccessToken());
        TestSupport.assertShows(splash, "LoginButton: Log in with Facebook");
    }

    // The toolbar's menu icon opens the drawer.
    private static void openDrawer(MainActivity_ main) {
        // android.R.id.home is the toolbar's navigation icon.
        shadowOf(main).clickMenuItem(android.R.id.home);
        TestSupport.waitFor(() -> {
            TestSupport.draw(main);
            return main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
    }

    // An item of the drawer shows its screen, titled, and closes the drawer.
    private static void section(MainActivity_ main, int item, Class<?> screen, String title) {
        openDrawer(main);
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        TestSupport.waitFor(() -> {
            TestSupport.draw(main);
            // isDrawerVisible stays true while the drawer is even partly showing, so this waits
            // until it has fully closed, not only until closing has started.
            return !main.drawerLayout.isDrawerVisible(GravityCompat.START)
                    && screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container));
        });
        TestSupport.assertShows(main, "AppCompatTextView: " + title);
    }
}
