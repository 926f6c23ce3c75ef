package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.facebook.Profile;
import com.pelvofen.layer.LayerClientHolder;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.tutoring.model.TokenAccount;
import com.pelvofen.tutoring.model.TutoringSession;
import com.pelvofen.tutoring.model.TutoringSessionList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The chat of an entry with a tutor, between its submitter and its tutor, on the entry screen. */
@RunWith(RobolectricTestRunner.class)
public final class EntryChatTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.reset();
    }

    @Test
    public void submitterAndTutorChatOnTheEntry() throws IOException {
        // The submitter asks and logs out; the tutor takes the entry, opens its chat and logs out,
        // his screen staying open as another phone's would.
        final MainActivity_ asking = TestSupport.signIn("Sue Student");
        final Profile sueProfile = Profile.getCurrentProfile();
        final TutoringSession question = new TutoringSession();
        question.level = "sma";
        question.subject = "sma.math";
        question.imageUrl = "question.jpg";
        final Long id = new TutorSpiceRequest<>("SUBMIT", question, TokenAccount.class, asking.authManager).a().id;
        logout(asking);
        // As the finished screen's onDestroy would.
        asking.layerHolder.client.disconnect();
        final MainActivity_ tom = TestSupport.signIn("Tom Tutor");
        new TutorSpiceRequest<>("ASSIGN", id, TokenAccount.class, tom.authManager).a();
        final TutoringSession entry = new TutorSpiceRequest<>("LIST", "BY_TUTOR", TutoringSessionList.class, tom.authManager).a().data.get(0);
        open(tom, entry);
        logout(tom);

        // The submitter comes back and finds the tutor's conversation, tagged with the entry.
        final MainActivity_ sue = TestSupport.signIn(sueProfile);
        final String[] users = {entry.username, entry.tutor};
        TestSupport.waitFor(() -> sue.layerHolder.client.isAuthenticated()
                && sue.layerHolder.getOrCreateConversation(users, id, false) != null);
        open(sue, entry);
        final Conversation conversation = tom.layerHolder.getOrCreateConversation(users, id, false);
        assertEquals(conversation.getId(), sue.layerHolder.getOrCreateConversation(users, id, false).getId());
        assertEquals(String.valueOf(id), conversation.getMetadata().get("TASKLET_ID"));

        // Her typing shows at the tutor's; her message shows in his list, with her name in its push text.
        final AtlasMessageComposer composer = (AtlasMessageComposer) sue.findViewById(R.id.composer);
        final EditText text = (EditText) composer.getChildAt(0);
        text.setText("I");
        TestSupport.waitFor(() -> TestSupport.screen(tom).contains("AtlasTypingIndicator: Chat partner is typing…\n"));
        text.append("s it 42?");
        composer.getChildAt(1).performClick();
        TestSupport.waitFor(() -> TestSupport.screen(tom).contains("TextView: Chat partner: Is it 42?\n")
                && TestSupport.screen(sue).contains("TextView: Me: Is it 42?\n")
                && !TestSupport.screen(tom).contains("typing"));
        final List<Message> messages = tom.layerHolder.client.executeQuery(Query.builder(Message.class).predicate(new Predicate(
                Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation)).build(), Query.ResultType.OBJECTS);
        assertEquals("Sue Student: Is it 42?", messages.get(0).getOptions().getPushNotificationMessage());

        // A long press on the message copies it.
        final ListView list = (ListView) tom.findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        final ClipboardManager clipboard = (ClipboardManager) tom.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Is it 42?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TestSupport.waitFor(() -> "Copied to clipboard".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theConversationTheTutorOpensReachesTheSignedInSubmitterAtOnce() throws IOException {
        final MainActivity_ sue = TestSupport.signIn("Sue Student");
        final TutoringSession question = new TutoringSession();
        question.level = "sma";
        question.subject = "sma.math";
        question.imageUrl = "question.jpg";
        final Long id = new TutorSpiceRequest<>("SUBMIT", question, TokenAccount.class, sue.authManager).a().id;
        // Her phone stays signed in to the chat; the app here signs in as the tutor next.
        TestSupport.waitFor(() -> sue.layerHolder.client.isAuthenticated());
        logout(sue);
        final MainActivity_ tom = TestSupport.signIn("Tom Tutor");
        new TutorSpiceRequest<>("ASSIGN", id, TokenAccount.class, tom.authManager).a();
        final TutoringSession entry = new TutorSpiceRequest<>("LIST", "BY_TUTOR", TutoringSessionList.class, tom.authManager).a().data.get(0);
        open(tom, entry);

        // With no message yet, her client has the conversation that his made; she writes first.
        final String[] users = {entry.username, entry.tutor};
        TestSupport.waitFor(() -> sue.layerHolder.getOrCreateConversation(users, id, false) != null);
        open(sue, entry);
        final AtlasMessageComposer composer = (AtlasMessageComposer) sue.findViewById(R.id.composer);
        ((EditText) composer.getChildAt(0)).setText("Hello?");
        composer.getChildAt(1).performClick();
        TestSupport.waitFor(() -> TestSupport.screen(tom).contains("TextView: Chat partner: Hello?\n"));
    }

    @Test
    public void eachEntryOfTheSameUsersHasOneConversation() {
        final MainActivity_ main = TestSupport.signIn("Ann Tutor");
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated());
        final LayerClientHolder holder = main.layerHolder;
        final String[] users = {"fb_student", main.authManager.getUsername()};
        assertNull(holder.getOrCreateConversation(users, 1, false));
        final Conversation first = holder.getOrCreateConversation(users, 1, true);
        assertEquals(first, holder.getOrCreateConversation(users, 1, true));
        assertNull(holder.getOrCreateConversation(users, 2, false));
        final Conversation second = holder.getOrCreateConversation(users, 2, true);
        assertNotEquals(first, second);
        assertEquals(first, holder.getOrCreateConversation(users, 1, false));
        assertEquals(second, holder.getOrCreateConversation(users, 2, false));
    }

    @Test
    public void anEntryOpenedBeforeTheChatSignsInGetsItsChatOnceSignedIn() {
        final MainActivity_ main = TestSupport.signIn("Eve Early");
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated());
        main.layerHolder.client.deauthenticate();
        TestSupport.waitFor(() -> !main.layerHolder.client.isAuthenticated());
        // She tutors the entry, so opening it makes its conversation, once the chat client can.
        final TutoringSession entry = new TutoringSession();
        entry.id = 7L;
        entry.username = "fb_student";
        entry.tutor = main.authManager.getUsername();
        entry.flag = 10;
        entry.level = "sma";
        entry.subject = "sma.math";
        entry.imageUrl = "question.jpg";
        main.onEntryLoaded(entry);
        TestSupport.waitFor(() -> main.messagesFragment.isResumed());
        main.layerHolder.client.authenticate();
        final String[] users = {entry.username, entry.tutor};
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated()
                && main.layerHolder.getOrCreateConversation(users, 7, false) != null);
    }

    // The entries list opens the entry on the entry screen, once the chat client is signed in.
    private static void open(MainActivity_ main, TutoringSession entry) {
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated());
        main.onEntryLoaded(entry);
        TestSupport.waitFor(() -> main.messagesFragment.isResumed());
    }

    // Logs out, past the intro the screen started, once its chat client has signed in, as
    // TestSupport.logOut does. Nothing destroys the finished screen here.
    private static void logout(MainActivity_ main) {
        TestSupport.waitFor(() -> main.layerHolder.client.isAuthenticated());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.logout();
        TestSupport.launchNext(SplashActivity_.class);
    }
}
