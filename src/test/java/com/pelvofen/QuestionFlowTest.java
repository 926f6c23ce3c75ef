/*
 * Robolectric tests of the question form: taking a photo, choosing level and subject, notes,
 * submitting and the dialogs that stop a submission. setUp starts and resets the servers before
 * each test. A submission is traced from the form to the detail screen, the token balance, the
 * device database and the owner's list. assertDialog checks a dialog's title and message and then
 * closes it with its positive button.
 */
package com.pelvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelvofen.fragment.EntryDetailFragment;
import com.pelvofen.model.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.SQLException;
import java.util.List;

import server.backend.BackendServer;

/** Submitting a question: photo, upload, level and subject, notes; and what the upload screen refuses. */
@RunWith(RobolectricTestRunner.class)
public final class QuestionFlowTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.reset();
    }

    @Test
    public void submitsAPhotographedQuestion() throws SQLException {
        final MainActivity_ main = TestSupport.signIn("Marie Curie");
        TestSupport.takePhoto(main);
        // The subjects follow the level.
        final Spinner subject = (Spinner) main.findViewById(R.id.subject);
        ((Spinner) main.findViewById(R.id.level)).setSelection(1);
        TestSupport.waitFor(() -> subject.getCount() == 3);
        subject.setSelection(1);
        ((EditText) main.findViewById(R.id.notes)).setText("Question 3 only");
        main.findViewById(R.id.submit).performClick();

        TestSupport.waitFor(() -> main.currentFragment instanceof EntryDetailFragment);
        // Submitting takes 5 of the 10 tokens a new user starts with.
        assertEquals("5 tokens", main.tokensView.getText().toString());
        assertEquals("Your question has been submitted.", ShadowToast.getTextOfLatestToast());
        TestSupport.assertShows(main, "AppCompatTextView: SMP (junior high)");
        TestSupport.assertShows(main, "AppCompatTextView: Science");
        TestSupport.assertShows(main, "AppCompatTextView: Waiting for a tutor");
        // The device keeps the question under the server's id.
        final List<String[]> stored = OpenHelperManager.getHelper(main, DatabaseHelper.class).getDao(Entry.class)
                .queryRaw("select id, notes from entries").getResults();
        OpenHelperManager.releaseHelper();
        // The stored row's id equals the selected entry's id, which is the server's, and its notes
        // are the text typed.
        assertArrayEquals(new String[] {String.valueOf(main.selectedEntry.id), "Question 3 only"}, stored.get(0));

        // The next question needs a new photo: Submit alone sends nothing.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section1, 0);
        TestSupport.waitFor(() -> main.findViewById(R.id.submit) != null);
        assertDialog(TestSupport.dialogOf(main.findViewById(R.id.submit)::performClick), "No photo yet",
                "Take a photo of your question and wait until it has uploaded.");
        assertEquals("5 tokens", main.tokensView.getText().toString());

        // The owner's list shows the one entry, with the photo from the backend.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section5, 0);
        TestSupport.waitFor(() -> {
            TestSupport.draw(main);
            final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
            return list != null && list.getChildCount() == 1
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable() != null;
        });
        TestSupport.assertShows(main, "AppCompatTextView: Science");
    }

    @Test
    public void explainsWhatStopsASubmission() {
        final MainActivity_ main = TestSupport.signIn("Pierre Curie");
        final View submit = main.findViewById(R.id.submit);
        // The button is used only once enabled, so the click reaches the missing-photo check.
        TestSupport.waitFor(submit::isEnabled);
        assertDialog(TestSupport.dialogOf(submit::performClick), "No photo yet", "Take a photo of your question and wait until it has uploaded.");
        assertDialog(TestSupport.dialogOf(main.findViewById(R.id.help)::performClick), "How it works",
                main.getString(R.string.help_description));

        TestSupport.takePhoto(main);
        // Touching the photo hides the details; the button brings them back.
        final View details = main.findViewById(R.id.details), fab = main.findViewById(R.id.fab);
        final long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the captured photo is enough to hide the details and
        // show the button.
        main.findViewById(R.id.captured).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestSupport.waitFor(() -> details.getVisibility() == View.INVISIBLE && fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        // The button brings the details back at once, so no wait is needed here.
        assertEquals(View.VISIBLE, details.getVisibility());

        // No subject to choose; choosing the level again brings them back.
        final Spinner subject = (Spinner) main.findViewById(R.id.subject);
        // With no adapter there is no subject to choose, so Submit asks for a level and a subject.
        subject.setAdapter(null);
        assertDialog(TestSupport.dialogOf(submit::performClick), "Level and subject", "Choose a level and a subject for your question.");
        ((Spinner) main.findViewById(R.id.level)).setSelection(1);
        TestSupport.waitFor(() -> subject.getCount() == 3);

        // 10 tokens pay for two questions.
        TestSupport.submitQuestion(main);
        TestSupport.submitQuestion(main);
        assertEquals("0 tokens", main.tokensView.getText().toString());
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_section1, 0);
        TestSupport.takePhoto(main);
        // A third question with a new photo is refused as a failed request because no tokens are
        // left.
        assertDialog(TestSupport.dialogOf(main.findViewById(R.id.submit)::performClick), "Request failed",
                "You do not have enough tokens for this question.");
    }

    @Test
    public void aUserOnTheWaitingListSeesTheInviteCode() {
        // The name is put on the backend's waiting list before sign-in, so the new account starts
        // waiting.
        BackendServer.WAITING.add("Wanda Waiting");
        final MainActivity_ main = TestSupport.signIn("Wanda Waiting");
        final TextView note = (TextView) main.findViewById(R.id.waiting_note);
        TestSupport.waitFor(() -> note.getVisibility() == View.VISIBLE);
        assertTrue(note.getText().toString().contains(main.authManager.getInviteCode()));
        // While waiting, the take button is hidden and Submit stays disabled, and the note holds
        // the user's invite code.
        assertFalse(main.findViewById(R.id.take).isShown());
        assertFalse(main.findViewById(R.id.submit).isEnabled());
    }

    private static void assertDialog(AlertDialog dialog, String title, String message) {
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
