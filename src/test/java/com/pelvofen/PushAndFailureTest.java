/*
 * Robolectric tests of device messaging, chat pushes and failed requests. Device registration is
 * driven by hand: runNextRegistration takes the service intent the app started, checks it targets
 * RegistrationListener and runs it, after which the backend records the device id. A second chat
 * client, built by chatClientOf and answering its challenge with IdentityToken.issue, acts as
 * another phone to send a push into the user's conversation. notifications gives the shadow
 * notification manager that the push tests read, and the failure tests check the toast, whether
 * the activity finishes, and what Crashlytics recorded.
 */
package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.crashlytics.android.Crashlytics;
import com.pelvofen.fragment.OwnerEntriesFragment;
import com.pelvofen.fragment.TokensFragment;
import com.pelvofen.gcm.MessageListener;
import com.pelvofen.gcm.RegistrationListener;
import com.pelvofen.gcm.TokenRefreshListener;
import com.pelvofen.requests.AccountSpiceRequest;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.systemapi.model.DataResponse;
import com.pelvofen.tutoring.model.TokenAccount;
import com.pelvofen.tutoring.model.TutoringSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import server.IdentityToken;
import server.backend.BackendServer;
import server.chat.ChatServer;

/** Device messaging, chat pushes and failed requests. */
@RunWith(RobolectricTestRunner.class)
public final class PushAndFailureTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.reset();
    }

    @Test
    public void deviceMessagingRegistersNotifiesAndRegistersAgainOnRefresh() {
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        final String username = main.authManager.getUsername();
        // Signing in starts a registration service; running it makes the backend record a device
        // id for this username.
        runNextRegistration();
        TestSupport.waitFor(() -> BackendServer.gcmDeviceId(username) != null);
        // The first device id is kept so the refresh can be shown to replace it.
        final String deviceId = BackendServer.gcmDeviceId(username);

        // A token refresh starts a new registration, which runNextRegistration then runs; the
        // backend's id for the user must change.
        Robolectric.buildService(TokenRefreshListener.class, new Intent()).create().startCommand(0, 1);
        runNextRegistration();
        TestSupport.waitFor(() -> !deviceId.equals(BackendServer.gcmDeviceId(username)));

        // The "message" extra becomes the notification text, posted under id 0.
        Robolectric.buildService(MessageListener.class, new Intent().putExtra("message", "hi")).create().startCommand(0, 1);
        final Notification notification = notifications().getNotification(0);
        assertEquals("hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent leads to the main screen.
        TestSupport.launch(shadowOf(notification.contentIntent).getSavedIntent());
        TestSupport.launchNext(MainActivity_.class);
    }

    @Test
    public void chatPushNotifiesAndOpensTheEntriesAfresh() {
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        TestSupport.showSection(main, R.id.drawer_section5, OwnerEntriesFragment.class);
        TestSupport.waitFor(() -> TestSupport.screen(main).contains("No questions yet"));
        // Booting is no push.
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).addCategory("com.pelvofen"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());

        // The user's question, asked elsewhere, is not in the cached list yet when the push comes.
        final TutoringSession question = new TutoringSession();
        question.level = "sma";
        question.subject = "sma.math";
        final Long id;
        try {
            // The question goes to the backend through TutorSpiceRequest rather than the screen,
            // so the entries list already shown lacks it; any exception fails the test with it as
            // the cause.
            id = new TutorSpiceRequest<>("SUBMIT", question, TokenAccount.class, main.authManager).a().id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Her tutor writes in the question's conversation, on his phone, once her device can be reached.
        final String user = main.authManager.getUsername();
        // The push can reach the user only after the chat server holds a push token for them.
        TestSupport.waitFor(() -> !ChatServer.pushTokens(user).isEmpty());
        final LayerClient tutor = chatClientOf("Tom Tutor");
        final Conversation chat = tutor.newConversation(new ConversationOptions().distinct(false), user, "Tom Tutor");
        // The conversation carries the question id under TASKLET_ID, as a string.
        chat.putMetadataAtKeyPath("TASKLET_ID", String.valueOf(id));
        final Message message = tutor.newMessage(tutor.newMessagePart("text/plain", "I can help".getBytes(StandardCharsets.UTF_8)));
        message.getOptions().pushNotificationMessage("Tom Tutor: I can help");
        chat.send(message);
        final Uri conversation = chat.getId();
        // The notification's id is the hash code of the conversation's URI, so each conversation
        // has its own notification.
        TestSupport.waitFor(() -> notifications().getNotification(conversation.hashCode()) != null);
        final Notification notification = notifications().getNotification(conversation.hashCode());
        assertEquals("Tom Tutor: I can help", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        final Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Opening the notification carries the conversation URI under "layer-conversation-id".
        assertEquals(conversation, open.getParcelableExtra("layer-conversation-id"));

        TestSupport.launch(open);
        final MainActivity_ opened = TestSupport.launchNext(MainActivity_.class);
        // The opened screen is the owner's list fetched again, since it now shows the question
        // sent outside the screen.
        TestSupport.waitFor(() -> opened.currentFragment instanceof OwnerEntriesFragment
                && TestSupport.screen(opened).contains("Waiting for a tutor"));
    }

    @Test
    public void expiredSignInAsksToLogInAgain() throws Exception {
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        // The backend ends the session.
        new AccountSpiceRequest<>("LOGOUT", null, DataResponse.class, main.authManager).a();
        // Opening the tokens section sends a request that now fails as signed out.
        TestSupport.showSection(main, R.id.drawer_section3, TokensFragment.class);
        TestSupport.waitFor(() -> main.isFinishing());
        assertEquals(main.getString(R.string.must_relogin), ShadowToast.getTextOfLatestToast());
        TestSupport.launchNext(SplashActivity_.class);
        // An expired sign-in ends in a new login rather than in a reported crash: nothing is
        // logged to Crashlytics.
        assertTrue(Crashlytics.loggedExceptions.isEmpty());
    }

    @Test
    public void otherFailureShowsItsMessageAndIsReported() {
        final MainActivity_ main = TestSupport.signInPastIntro("Ada Byron");
        TestSupport.showSection(main, R.id.drawer_section5, OwnerEntriesFragment.class);
        // The manual entry item exists only once the entries fragment has added it to the toolbar
        // menu.
        TestSupport.waitFor(() -> main.toolbar.getMenu().findItem(R.id.action_manual_entry) != null);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_manual_entry, 0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("999999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("No entry 999999"));
        // Unlike an expired sign-in, this failure is reported once to Crashlytics, with the
        // request name stored under "request", and the main screen stays open.
        assertEquals(1, Crashlytics.loggedExceptions.size());
        assertEquals("ASSIGN", Crashlytics.strings.get("request"));
        assertFalse(main.isFinishing());
    }

    // A chat client on another phone, signed in as the user with an identity token as the backend issues them.
    private static LayerClient chatClientOf(String user) {
        final LayerClient client = LayerClient.newInstance(RuntimeEnvironment.getApplication(),
                "layer:///apps/staging/YOUR_LAYER_APP_ID", new LayerClient.Options());
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            public void onAuthenticated(LayerClient c, String userId) {
            }

            public void onAuthenticationChallenge(LayerClient c, String nonce) {
                // The challenge is answered with an identity token for this user made from the
                // server's nonce; the other callbacks need do nothing here.
                c.answerAuthenticationChallenge(IdentityToken.issue(user, nonce));
            }

            public void onAuthenticationError(LayerClient c, LayerException e) {
            }

            public void onDeauthenticated(LayerClient c) {
            }
        });
        client.connect();
        // Authentication starts only after the connection is up, and the client is returned only
        // once authenticated.
        TestSupport.waitFor(client::isConnected);
        client.authenticate();
        TestSupport.waitFor(client::isAuthenticated);
        return client;
    }

    // Runs the device registration that the app started last.
    private static void runNextRegistration() {
        // The next started service is taken from the shadow application and must be
        // RegistrationListener before it is built and run with that same intent.
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationListener.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationListener.class, started).create().startCommand(0, 1);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
