/*
 * Robolectric tests that sign users in and out of one MainActivity_ against the servers
 * TestSupport starts, and check the owner's and tutor's entry lists, an entry's detail with accept
 * and reject, the full-size image, rating and the keyboard layout. Every test runs setUp first, so
 * each begins from the state left by TestSupport.startServers followed by TestSupport.reset. Users
 * share the device in turn: one signs out before the next signs in, and a returning user signs in
 * again with the Profile kept from the first sign-in. The helpers build on each other: messages
 * opens the entries section and picks a list, open and status read rows of that list, manualEntry
 * assigns an entry by typing its id, and confirm accepts the dialog a button raises.
 */
package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.Profile;
import com.pelvofen.fragment.EntryDetailFragment;
import com.pelvofen.fragment.ImageFragmentBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lists of entries, an entry's detail with accept and reject, the full-size image, rating and the keyboard. */
@RunWith(RobolectricTestRunner.class)
public final class EntryFlowTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.reset();
    }

    @Test
    public void listsOwnAndTutoredEntries() {
        final MainActivity_ owner = TestSupport.signIn("Olga Owner");
        // The returned server id is kept so that a tutor can later type it into the manual entry
        // dialog.
        final long id = TestSupport.submitQuestion(owner);
        messages(owner, R.id.action_by_owner, 1);
        TestSupport.assertShows(owner, "AppCompatTextView: Waiting for a tutor");
        TestSupport.logOut(owner);

        final MainActivity_ main = TestSupport.signIn("Tom Tutor");
        // A new tutor sees no entries under either list until one is assigned.
        messages(main, R.id.action_by_owner, 0);
        TestSupport.assertShows(main, "AppCompatTextView: No questions yet");
        messages(main, R.id.action_by_tutor, 0);
        // A number is needed: anything else is ignored.
        manualEntry(main, "twelve");
        // The condition holds at once, so this wait lets queued work have its pass without waiting
        // for any change before the list is checked.
        TestSupport.waitFor(() -> true);
        TestSupport.assertShows(main, "AppCompatTextView: No questions yet");
        // The real id is accepted, so the question becomes this tutor's and the tutor list grows
        // to one row.
        manualEntry(main, String.valueOf(id));
        TestSupport.waitFor(() -> list(main).getChildCount() == 1);
        TestSupport.assertShows(main, "AppCompatTextView: You are tutoring this question");
        // The tutored entry stays out of the owner's list because the tutor did not ask it.
        messages(main, R.id.action_by_owner, 0);
    }

    @Test
    public void tutorRejectsAndSubmitterAccepts() {
        final MainActivity_ submitter = TestSupport.signIn("Sam Student");
        final Profile student = Profile.getCurrentProfile();
        // Two questions from the same student: the tutor gives one back and answers the other, so
        // the student's list ends with two rows in different states.
        final long kept = TestSupport.submitQuestion(submitter), returned = TestSupport.submitQuestion(submitter);
        TestSupport.logOut(submitter);

        final MainActivity_ tutor = tutor("Tina Tutor", kept, returned);
        open(tutor, 0);
        TestSupport.assertShows(tutor, "AppCompatTextView: Sam Student");
        confirm(tutor, R.id.reject, "Give the question back?");
        // After the reject is confirmed, the detail closes; the wait holds until a RecyclerView
        // list is back on screen.
        TestSupport.waitFor(() -> list(tutor) != null);
        // The given-back entry is still listed for the tutor, with a status that says so.
        messages(tutor, R.id.action_by_tutor, 2);
        assertEquals("You gave this question back", status(tutor, 0));
        TestSupport.logOut(tutor);

        // Signing in with the stored Profile returns as the same student rather than creating a
        // new user.
        final MainActivity_ main = TestSupport.signIn(student);
        messages(main, R.id.action_by_owner, 2);
        open(main, 0);
        TestSupport.assertShows(main, "AppCompatTextView: SMA (senior high)");
        TestSupport.assertShows(main, "AppCompatTextView: Mathematics");
        TestSupport.assertShows(main, "AppCompatTextView: The tutor gave this question back");
        // The full-size image comes from the backend.
        main.findViewById(R.id.image).performClick();
        // Each pass draws the activity so that the image fragment lays out, and the check requires
        // all three: the image fragment is current, the view is a SubsamplingScaleImageView and
        // its image has finished loading.
        TestSupport.waitFor(() -> {
            TestSupport.draw(main);
            final View image = main.findViewById(R.id.image);
            return main.currentFragment instanceof ImageFragmentBase && image instanceof SubsamplingScaleImageView
                    && ((SubsamplingScaleImageView) image).isImageLoaded();
        });
        // Going back through messages reloads the owner list before the second row is opened.
        messages(main, R.id.action_by_owner, 2);
        open(main, 1);
        TestSupport.assertShows(main, "AppCompatTextView: Tina Tutor");
        confirm(main, R.id.accept, "Accept the answer?");
        messages(main, R.id.action_by_owner, 2);
        assertEquals("You accepted the answer", status(main, 1));
        // The balance reads 0 here: a new user shows 10 tokens and each question takes 5, as
        // QuestionFlowTest shows, so two questions use them all.
        assertEquals("0 tokens", main.tokensView.getText().toString());
    }

    @Test
    public void anImageTheBackendLacksShowsWhyItFailed() {
        final MainActivity_ main = TestSupport.signIn("Ivy Image");
        TestSupport.submitQuestion(main);
        // The entry just submitted is still selected; its image URL is pointed at a path the
        // backend has no image for, so the download answers 404.
        main.selectedEntry.imageUrl = "https://backend.example/images/none";
        main.findViewById(R.id.image).performClick();
        TestSupport.waitFor(() -> "Image download failed: HTTP 404".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ratesTheTutorOfAnAcceptedAnswer() {
        final MainActivity_ submitter = TestSupport.signIn("Rita Rater");
        final Profile student = Profile.getCurrentProfile();
        final long id = TestSupport.submitQuestion(submitter);
        TestSupport.logOut(submitter);
        // The tutor takes the question and signs out at once, leaving it ready for the student to
        // accept.
        TestSupport.logOut(tutor("Ted Tutor", id));
        final MainActivity_ main = TestSupport.signIn(student);
        messages(main, R.id.action_by_owner, 1);
        open(main, 0);
        confirm(main, R.id.accept, "Accept the answer?");
        messages(main, R.id.action_by_owner, 1);
        // Opening the accepted entry again shows the rating controls instead of accept and reject.
        list(main).getChildAt(0).performClick();

        TestSupport.waitFor(() -> main.findViewById(R.id.rate) != null);
        final TextView star1 = (TextView) main.findViewById(R.id.star1);
        // Tapping the fourth star gives it the same text as the first while the fifth keeps a
        // different one, which is how the test tells the stars up to the tap from the rest.
        main.findViewById(R.id.star4).performClick();
        assertEquals(star1.getText().toString(), ((TextView) main.findViewById(R.id.star4)).getText().toString());
        assertNotEquals(star1.getText().toString(), ((TextView) main.findViewById(R.id.star5)).getText().toString());
        main.findViewById(R.id.rate).performClick();
        TestSupport.waitFor(() -> "Thank you for rating.".equals(ShadowToast.getTextOfLatestToast()));
        // The list is cached: the next sign-in loads it again.
        TestSupport.logOut(main);
        // A fresh sign-in is needed to see the new status, since the list shown before rating came
        // from the cache.
        final MainActivity_ again = TestSupport.signIn(student);
        messages(again, R.id.action_by_owner, 1);
        assertEquals("You rated the tutor", status(again, 0));
    }

    @Test
    public void keyboardHidesTheTopOfTheEntry() {
        final MainActivity_ main = TestSupport.signIn("Kim Keys");
        TestSupport.submitQuestion(main);
        final View top = main.findViewById(R.id.top);
        TestSupport.waitFor(top::isShown);
        // The keyboard takes the lower part of the window.
        final ViewGroup.LayoutParams size = main.drawerLayout.getLayoutParams();
        // Shrinking the drawer layout by 300 pixels gives the same smaller window that a shown
        // keyboard leaves.
        size.height = main.drawerLayout.getHeight() - 300;
        main.drawerLayout.setLayoutParams(size);
        TestSupport.waitFor(() -> top.getVisibility() == View.GONE);
        // Restoring MATCH_PARENT stands for the keyboard closing, and the top part must come back.
        size.height = ViewGroup.LayoutParams.MATCH_PARENT;
        main.drawerLayout.setLayoutParams(size);
        TestSupport.waitFor(() -> top.getVisibility() == View.VISIBLE);
    }

    // Signs in as a new user who takes the entries as their tutor.
    private static MainActivity_ tutor(String name, long... ids) {
        final MainActivity_ main = TestSupport.signIn(name);
        messages(main, R.id.action_by_tutor, 0);
        // The ids are entered one at a time, and each wait for i + 1 rows finishes before the next
        // id is typed; count is a final copy of that number for the lambda.
        for (int i = 0; i < ids.length; i++) {
            manualEntry(main, String.valueOf(ids[i]));
            final int count = i + 1;
            TestSupport.waitFor(() -> list(main).getChildCount() == count);
        }
        // The tutor is returned only once the chat client is authenticated, so callers can sign
        // out or go on without racing the chat sign-in.
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated());
        return main;
    }

    // Shows the list that the menu item picks, once it holds that many entries.
    private static void messages(MainActivity_ main, int item, int count) {
        // Drawer section 5 opens the entries screen; executing the pending transactions puts its
        // fragment in place before its views are looked up.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section5, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // The menu item is clicked only after the list exists and the loading spinner is gone, so
        // the click is not undone by a load still running.
        TestSupport.waitFor(() -> list(main) != null && main.findViewById(R.id.spinner).getVisibility() == View.GONE);
        shadowOf(main).clickMenuItem(item);
        TestSupport.waitFor(() -> {
            TestSupport.draw(main);
            // getChildCount counts only rows laid out, which is why each pass draws first; with
            // count 0 this waits for an empty list.
            return main.findViewById(R.id.spinner).getVisibility() == View.GONE && list(main).getChildCount() == count;
        });
    }

    private static RecyclerView list(MainActivity_ main) {
        final View list = main.findViewById(R.id.list);
        // Null when no list is on screen or the view with that id is not a RecyclerView, so
        // callers can wait on a list appearing.
        return list instanceof RecyclerView ? (RecyclerView) list : null;
    }

    private static String status(MainActivity_ main, int row) {
        // The row index is the position among laid-out children, so the list must have been drawn,
        // as messages does.
        return ((TextView) list(main).getChildAt(row).findViewById(R.id.status)).getText().toString();
    }

    private static void open(MainActivity_ main, int row) {
        list(main).getChildAt(row).performClick();
        // The wait holds until the detail fragment is resumed, so its views and buttons can be
        // used right after open returns.
        TestSupport.waitFor(() -> main.currentFragment instanceof EntryDetailFragment && main.currentFragment.isResumed());
    }

    private static void manualEntry(MainActivity_ main, String text) {
        // TestSupport.dialogOf runs the menu click and hands back the dialog it opened; the
        // positive button submits whatever text was typed.
        final AlertDialog dialog = TestSupport.dialogOf(() -> shadowOf(main).clickMenuItem(R.id.action_manual_entry));
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // Taps the button and confirms its dialog.
    private static void confirm(MainActivity_ main, int button, String title) {
        final AlertDialog dialog = TestSupport.dialogOf(main.findViewById(button)::performClick);
        // The title is checked first, so a wrong dialog fails the test instead of being confirmed.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returning only after the dialog has closed keeps later waits from seeing the old screen.
        TestSupport.waitFor(() -> !dialog.isShowing());
    }
}
