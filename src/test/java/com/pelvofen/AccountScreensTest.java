/*
 * Drives the main screen under Robolectric against servers that each test starts and resets.
 * Drawer sections are opened through TestSupport, and the tests read the rendered screen text or
 * inspect intents and dialogs. The tests cover the tokens section's ledger, invite sharing and
 * purchases, the About links and build label across two openings, and the update dialog raised
 * when the latest version code is higher.
 */
package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.pelvofen.fragment.AboutFragment;
import com.pelvofen.fragment.TokensFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.backend.BackendServer;

/** Tokens and invites, About and the version check, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public final class AccountScreensTest {

    @Before
    public void setUp() {
        // The reset runs before every test, so each test begins from the servers' starting state
        // rather than from what an earlier test left.
        TestSupport.startServers();
        TestSupport.reset();
    }

    @Test
    public void tokensShowTheLedgerShareTheInviteAndBuyOnlyWhenPaid() throws Exception {
        // An app on the device that sends text.
        final ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.Send");
        // Registers an activity that accepts text/plain ACTION_SEND, so the invite submenu has an
        // app to offer and the started intent can be matched against it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(messenger, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        final TokensFragment tokens = (TokensFragment) TestSupport.showSection(main, R.id.drawer_section3, TokensFragment.class);
        // The ledger loads after the section shows, hence the wait; the welcome bonus of 10 is the
        // entry present for a new account.
        TestSupport.waitFor(() -> TestSupport.screen(main).contains("Welcome bonus (10)"));
        final String inviteCode = main.authManager.getInviteCode();
        TestSupport.assertShows(main, "AppCompatTextView: " + inviteCode);

        // The share action offers that app, which gets the invite.
        final MenuItem invite = main.toolbar.getMenu().findItem(R.id.action_invite);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_invite, 0);
        // Opening the action fills its submenu; its first item is picked, and the next started
        // activity confirms it was the registered app.
        invite.getSubMenu().performIdentifierAction(invite.getSubMenu().getItem(0).getItemId(), 0);
        final Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(messenger, share.getComponent());
        // The shared text itself serves as the failure message, so a mismatch shows what was sent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(inviteCode));

        // The billing stand-in answers unpaid: nothing is credited. A paid purchase tops up 10.
        main.findViewById(R.id.buy).performClick();
        // The first click above is not credited; after this call the second click is paid and tops
        // up 10. That gives two ledger entries and 10 + 10 = 20 tokens.
        org.onepf.opfiab.j.approveNextPurchase();
        main.findViewById(R.id.buy).performClick();
        TestSupport.waitFor(() -> TestSupport.screen(main).contains("Bought on Google Play (10)"));
        assertEquals(2, tokens.adapter.getItemCount());
        assertEquals("20 tokens", main.tokensView.getText().toString());
    }

    // The labels are filled again when the About view is made anew.
    @Test
    public void aboutShowsTheLinksAndTheBuild() {
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        // The About section is shown twice with the tokens section in between, so the second pass
        // checks a freshly made view.
        for (int i = 0; i < 2; i++) {
            TestSupport.showSection(main, R.id.drawer_section4, AboutFragment.class);
            final int[] labels = {R.id.www_label, R.id.fb_label, R.id.tw_label, R.id.ig_label};
            final String[] links = {"https://pelvofen.example/", "https://www.facebook.com/pelvofen",
                    "https://twitter.com/pelvofen", "https://www.instagram.com/pelvofen"};
            for (int l = 0; l < labels.length; l++) {
                final Spanned text = (Spanned) ((TextView) main.findViewById(labels[l])).getText();
                // Labels and links are parallel arrays, and each label's first URLSpan must carry
                // the link at the same index.
                assertEquals(links[l], text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
            }
            TestSupport.assertShows(main, "AppCompatTextView: Web: pelvofen.example");
            TestSupport.assertShows(main, "AppCompatTextView: Version 1.0 (1)");
            TestSupport.showSection(main, R.id.drawer_section3, TokensFragment.class);
        }
    }

    @Test
    public void newerVersionOffersTheStoreListing() {
        // A latest code of 2 is above the app's build 1, which About shows as "Version 1.0 (1)",
        // so signing in brings up the update dialog.
        BackendServer.latestVersionCode = 2;
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_title), shadowOf(dialog).getTitle().toString());
        // The positive button must start a VIEW intent for the store page of the app's own
        // package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvofen", store.getDataString());
    }
}
