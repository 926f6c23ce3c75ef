/*
 * Exercises the system, tasklet, topup and chat endpoint clients against a backend server started
 * once for the class. Every client is built the same way, with the root URL and a request hook
 * that adds a bearer token. login posts a sign-in token to get an account and its access token,
 * and newUser uses a new sign-in token each time so a test can start from a fresh balance. Tests
 * cover login and logout, spending tokens on submissions, the tutor's take, accept, rate and
 * reject flow, the topup ledger, chat identity tokens and refusal of unknown access tokens.
 */
package com.pelvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.a.a.b.a.b_2;
import com.google.a.a.c.r;
import com.pelvofen.chat.ChatClient;
import com.pelvofen.systemapi.SystemApi;
import com.pelvofen.systemapi.model.ApiPayload;
import com.pelvofen.systemapi.model.FbLoginResponse;
import com.pelvofen.tasklet.TaskletClient;
import com.pelvofen.topup.TopupClient;
import com.pelvofen.topup.model.Topup;
import com.pelvofen.topup.model.TopupMessage;
import com.pelvofen.tutoring.model.TextResponse;
import com.pelvofen.tutoring.model.TutoringSession;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.List;

import server.IdentityToken;
import server.backend.BackendServer;

/** The four endpoint clients, built as the app's spice requests build them, against the backend stand-in. */
public final class BackendClientsTest {
    private static final String ROOT = "https://backend.example/_ah/api";
    /**
     * Both values are read from the server class, so the balance arithmetic below follows any
     * change to them.
     */
    private static final int START = BackendServer.START_TOKENS;
    private static final int COST = BackendServer.STANDARD_COST;
    /**
     * Counts newUser calls so each one sends a sign-in token that no earlier call in this run
     * used.
     */
    private static int signIns;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Sends the access token as a bearer token, as the app's request initializer does. */
    private static r bearer(String access) {
        // The lambda sets the Authorization header to "Bearer " followed by the access token on
        // each request it is handed.
        return request -> request.setRequestProperty("Authorization", "Bearer " + access);
    }

    private static SystemApi system(String access) {
        return new SystemApi(new SystemApi.Builder(com.google.a.a.a.a.a.a_2.a(),
                new com.google.a.a.d.a.a_2(), bearer(access)).setRootUrl(ROOT));
    }

    private static TaskletClient tasklet(String access) {
        return new TaskletClient(new TaskletClient.ClientBuilder(com.google.a.a.a.a.a.a_2.a(),
                new com.google.a.a.d.a.a_2(), bearer(access)).setRootUrl(ROOT));
    }

    private static TopupClient topup(String access) {
        return new TopupClient(new TopupClient.Builder(com.google.a.a.a.a.a.a_2.a(),
                new com.google.a.a.d.a.a_2(), bearer(access)).setRootUrl(ROOT));
    }

    private static ChatClient chat(String access) {
        return new ChatClient(new ChatClient.Builder(com.google.a.a.a.a.a.a_2.a(),
                new com.google.a.a.d.a.a_2(), bearer(access)).withRootUrl(ROOT));
    }

    private static FbLoginResponse login(String signInToken) throws IOException {
        ApiPayload payload = new ApiPayload();
        payload.data = signInToken;
        // Login needs no prior account, so it is sent through a client built with a null access
        // token; the same sign-in token yields the same username.
        return system(null).fbLogin(payload).c();
    }

    private static String newUser() throws IOException {
        return login("sign-in " + ++signIns).access;
    }

    private static TutoringSession session() {
        // Every submission uses the same level, subject and notes, so listed entries can be
        // checked by subject alone.
        TutoringSession session = new TutoringSession();
        session.level = "level_sma";
        session.subject = "subject_math";
        session.notes = "page 12";
        return session;
    }

    private static TextResponse text(Long id) {
        TextResponse text = new TextResponse();
        // The assign, accept and reject calls take the entry id as a decimal string.
        text.data = id.toString();
        return text;
    }

    @Test
    public void loginAnswersTheAccountAndLogoutEndsItsAccessToken() throws IOException {
        FbLoginResponse first = login("same person");
        assertNotNull(first.inviteCode);
        assertEquals(START, first.tokenBalanceSnapshot.intValue());
        FbLoginResponse again = login("same person");
        assertEquals(first.username, again.username);
        // Each login issues a new access token for the same account, and logging out with the
        // second one leaves the first still accepted.
        assertNotEquals(first.access, again.access);

        SystemApi api = system(again.access);
        assertEquals(1, api.isAllowed().c().data.intValue());
        assertEquals(BackendServer.LATEST_VERSION_CODE, api.checkAndroidVersion().c().data.intValue());
        api.logout().c();
        assertThrows(b_2.class, () -> api.isAllowed().c());
        assertEquals(1, system(first.access).isAllowed().c().data.intValue());
    }

    @Test
    public void submitSpendsTokensUntilTooFewAreLeft() throws IOException {
        TaskletClient tasklet = tasklet(newUser());
        assertEquals(START - COST, tasklet.submit(session()).c().tokenBalance.intValue());
        // After the first submit leaves START - COST, the loop keeps submitting while at least
        // COST remains, so the next submit is refused. With START 10 and COST 3, balances go 7, 4,
        // 1 and the fourth submit fails, leaving START / COST = 3 entries.
        for (int left = START - COST; left >= COST; left -= COST) {
            tasklet.submit(session()).c();
        }
        b_2 error = assertThrows(b_2.class, () -> tasklet.submit(session()).c());
        assertTrue(error.a.message.contains("555:"));

        List<TutoringSession> owned = tasklet.list(0).c().data;
        assertEquals(START / COST, owned.size());
        assertEquals("subject_math", owned.get(0).subject);
        // A new entry lists under list(0) with flag 0.
        assertEquals(0, owned.get(0).flag.intValue());
    }

    @Test
    public void tutorTakesEntriesThatAreThenAcceptedRatedOrRejected() throws IOException {
        TaskletClient owner = tasklet(newUser());
        FbLoginResponse tutorAccount = login("tutor");
        TaskletClient tutor = tasklet(tutorAccount.access);
        Long first = owner.submit(session()).c().id;
        // Before anyone takes the entry, its owner can neither assign it nor accept it.
        assertThrows(b_2.class, () -> owner.assign(text(first)).c());
        assertThrows(b_2.class, () -> owner.accept(text(first)).c());

        tutor.assign(text(first)).c();
        TutoringSession taken = tutor.list(1).c().data.get(0);
        assertEquals(first, taken.id);
        assertEquals(tutorAccount.username, taken.tutor);
        // Flags trace the entry's state: 10 once assigned, then 20 after the owner accepts, 40
        // once rated, and 30 after the tutor rejects.
        assertEquals(10, taken.flag.intValue());
        assertThrows(b_2.class, () -> tutor.accept(text(first)).c());

        // Accepting charges nothing more, so the balance is still START - COST from the single
        // submit.
        assertEquals(START - COST, owner.accept(text(first)).c().tokenBalance.intValue());
        assertEquals(20, owner.list(0).c().data.get(0).flag.intValue());
        TaskletClient.RateRequest rate = owner.rateTutor(first, 5);
        rate.comment = "clear, thanks";
        // The rating request is sent with the id and score as arguments and a comment set on it,
        // and it returns null.
        assertNull(rate.c());
        assertEquals(40, owner.list(0).c().data.get(0).flag.intValue());

        Long second = owner.submit(session()).c().id;
        tutor.assign(text(second)).c();
        tutor.reject(text(second)).c();
        assertEquals(30, tutor.list(1).c().data.get(0).flag.intValue());
        // A rejected entry can no longer be rated by its owner.
        assertThrows(b_2.class, () -> owner.rateTutor(second, 1).c());
    }

    @Test
    public void ledgerListsRegistrationDeductionAndTopups() throws IOException {
        String access = newUser();
        TaskletClient tasklet = tasklet(access);
        tasklet.submit(session()).c();
        TopupClient tokens = topup(access);
        List<Topup> ledger = tokens.listTopups().c().data;
        // The ledger lists the registration credit of START first and the submit's deduction of
        // -COST second.
        assertEquals("register", ledger.get(0).description);
        assertEquals(START, ledger.get(0).amount.intValue());
        assertEquals("deduct.standard", ledger.get(1).description);
        assertEquals(-COST, ledger.get(1).amount.intValue());

        TopupMessage message = new TopupMessage();
        message.data = "10";
        Topup added = tokens.createTopup(message).c().data.get(0);
        assertEquals("topup.iab.google", added.description);
        assertEquals(3, tokens.listTopups().c().data.size());
        // The topup of "10" adds a third entry, so the next submit leaves START - COST + 10 -
        // COST.
        assertEquals(START - COST + 10 - COST, tasklet.submit(session()).c().tokenBalance.intValue());
    }

    @Test
    public void initLayerIssuesAnIdentityTokenForTheNonce() throws Exception {
        FbLoginResponse account = login("chatter");
        String token = chat(account.access).initLayer("n/+1=").c().identityToken;
        JSONObject payload = IdentityToken.verify(token);
        assertEquals(account.username, payload.getString("prn"));
        // The identity token carries the account's username under prn and the nonce exactly as
        // given, slash, plus and equals sign included, under nce.
        assertEquals("n/+1=", payload.getString("nce"));
    }

    @Test
    public void unknownAccessTokenIsRefused() {
        b_2 error = assertThrows(b_2.class, () -> topup("no such token").listTopups().c());
        // An access token that no login issued is answered with status 401 and this message.
        assertEquals(401, error.a.code.intValue());
        assertEquals("No authentication challenges found", error.getMessage());
    }
}
