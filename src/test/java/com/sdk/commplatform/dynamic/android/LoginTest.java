/*
 * Drives login through the WebView login page, the auto-login prompt and guest login, and follows
 * a session through refresh and the game's next run. A login listener reports only a code.
 * loginOnPage signs an account in through the page's bridge, and nextRun rebuilds Commplatform so
 * init starts from what the previous run stored. Several tests check the operation lock: while a
 * prompt or page is open, a further login neither opens anything nor answers its listener.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginDialog;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
    /**
     * Refresh requests are counted to show that refreshing stops after a failure.
     */
    private static final String REFRESH = "/tpf/i/refreshSession.action";
    /**
     * loginOnPage reports into this same list, so the asserted lists include its (0, null)
     * entries.
     */
    private final Calls calls = new Calls();

    @Test
    public void loginPageSucceedsOrEndsWithMinus12AndHoldsTheLock() {
        initSdkOk();
        platform.login(game, to(calls));
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/loginPage.action"));
        Calls other = new Calls();
        // A second login while the page is open starts no activity and never answers its listener.
        platform.login(game, to(other));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Closing the page without a login answers the first listener with -12.
        page.destroy();
        assertEquals("[(-12, null)]", calls.list.toString());
        assertEquals(0, other.size());

        String session = loginOnPage("alice");
        assertEquals("[(-12, null), (0, null)]", calls.list.toString());
        // The session the page passed in becomes the SDK token, and the stored status becomes
        // AccountLogin.
        assertEquals(session, Commplatform.token);
        assertEquals(LoginStatus.AccountLogin.toString(), status());
    }

    @Test
    public void keptSessionAutoLogsInAfterThePrompt() {
        initSdkOk();
        String kept = loginOnPage("alice");
        Calls auto = new Calls();
        platform.login(game, to(auto));
        // With a kept account session, login first shows the prompt with the account message.
        assertEquals(app.getString(R.string.auto_login_message_account), shadowOf(prompt()).getMessage().toString());
        assertTrue(prompt().isShowing());
        // If nobody answers, the prompt goes on by itself after PROMPT_MILLIS, logs in with the
        // kept session and then releases the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoginDialog.PROMPT_MILLIS));
        waitFor(() -> auto.size() > 0);
        assertEquals("(0, null)", auto.get(0));
        assertEquals(kept, Commplatform.token);
        assertEquals("alice", portal.accountOf(Commplatform.token));
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void refusedAutoLoginOpensTheLoginPage() {
        initSdkOk();
        // The kept session is revoked, so auto-login after the prompt is refused and the login
        // page opens instead.
        portal.revokeSession(loginOnPage("alice"));
        platform.login(game, to(calls));
        prompt();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoginDialog.PROMPT_MILLIS));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/loginPage.action"));
        page.destroy();
        // The (0, null) comes from loginOnPage; the -12 comes from closing the page.
        assertEquals("[(0, null), (-12, null)]", calls.list.toString());
    }

    @Test
    public void policyOneAutoLogsInSilentlyOrAsAGuest() {
        portal.setAutoLoginFailPolicy(1);
        initSdkOk();
        String kept = loginOnPage("alice");
        // The next run's init refreshes the kept session, so the wait is for a new token.
        nextRun();
        waitFor(() -> !Commplatform.token.equals(kept));
        Calls silent = new Calls();
        // Under policy 1, login then answers 0 without a prompt, for the same account.
        // sessionValidTime is EXPIRES_HOURS times 3600000, the hours turned into milliseconds.
        platform.login(game, to(silent));
        waitFor(() -> silent.size() > 0);
        assertEquals("(0, null)", silent.get(0));
        assertEquals("alice", portal.accountOf(Commplatform.token));
        assertEquals(PortalServer.EXPIRES_HOURS * 3600000L, platform.sessionValidTime);

        // With the refreshed session revoked, login falls back to a guest account, still answering
        // 0, and no dialog appears anywhere in the test.
        portal.revokeSession(Commplatform.token);
        Calls guest = new Calls();
        platform.login(game, to(guest));
        waitFor(() -> guest.size() > 0);
        assertEquals("(0, null)", guest.get(0));
        assertEquals(LoginStatus.GuestLogin.toString(), status());
        assertTrue(portal.accountOf(Commplatform.token).startsWith("guest"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchAccountOpensTheLoginPageUnderTheLock() {
        initSdkOk();
        loginOnPage("alice");
        Calls left = new Calls();
        platform.login(game, to(left));
        AlertDialog first = prompt();
        // The negative button switches account: the page opens, and closing it answers -12.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        openStartedPage().destroy();
        assertEquals("[(-12, null)]", left.list.toString());

        platform.login(game, to(calls));
        AlertDialog prompt = prompt();
        assertNotSame(first, prompt);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After switching, waiting out PROMPT_MILLIS does not fire the automatic login;
        // autoLogin.action is never requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoginDialog.PROMPT_MILLIS));
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/loginPage.action"));
        assertEquals(0, portal.requests("/tpf/i/autoLogin.action"));

        // While the page holds the lock, a further login shows no new dialog and starts no
        // activity.
        platform.login(game, to(new Calls()));
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Signing bob in on the page answers the listener with 0 and frees the lock. The first (0,
        // null) is alice's, from loginOnPage.
        bridge(page).operationSuccess(portal.createAccount("bob"), "2", 0);
        page.destroy();
        assertEquals("[(0, null), (0, null)]", calls.list.toString());
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void guestLoginGivesZeroOrMinus10() {
        initSdkOk();
        // A guest login answers 0, sets GuestLogin, and gets the same session validity as an
        // account login.
        platform.guestLogin(game, to(calls));
        waitFor(() -> calls.size() > 0);
        assertEquals("(0, null)", calls.get(0));
        assertEquals(LoginStatus.GuestLogin.toString(), status());
        assertTrue(portal.accountOf(Commplatform.token).startsWith("guest"));
        assertEquals(PortalServer.EXPIRES_HOURS * 3600000L, platform.sessionValidTime);

        portal.stop();
        Calls unreachable = new Calls();
        platform.guestLogin(game, to(unreachable));
        waitFor(() -> unreachable.size() > 0);
        assertEquals("(-10, null)", unreachable.get(0));
    }

    @Test
    public void bindAccountOpensTheGuestPage() {
        initSdkOk();
        Calls guest = new Calls();
        platform.guestLogin(game, to(guest));
        waitFor(() -> guest.size() > 0);
        platform.login(game, to(calls));
        AlertDialog prompt = prompt();
        assertTrue(shadowOf(prompt).getMessage().toString().contains(portal.accountOf(Commplatform.token)));
        // For a guest, the neutral button opens the guest page for binding, with the current token
        // in its URL.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/guest.action?token=" + Commplatform.token));
        platform.login(game, to(new Calls()));
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        String bound = portal.createAccount("bob");
        // Binding bob through innerLoginSuccess switches the token to bob's session and the status
        // to AccountLogin; the next prompt shows the account message.
        bridge(page).innerLoginSuccess(bound, "2");
        page.destroy();
        assertEquals("[(0, null)]", calls.list.toString());
        assertEquals(bound, Commplatform.token);
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        platform.login(game, to(new Calls()));
        assertEquals(app.getString(R.string.auto_login_message_account), shadowOf(prompt()).getMessage().toString());
    }

    @Test
    public void sessionIsRenewedEachPeriodUntilARefreshFails() throws InterruptedException {
        initSdkOk();
        String first = loginOnPage("alice");
        // With sessionValidTime at 300, refreshes come quickly enough to see two renewals within
        // the waits.
        platform.sessionValidTime = 300;
        platform.startSessionRefresh();
        waitFor(() -> !Commplatform.token.equals(first));
        String second = Commplatform.token;
        waitFor(() -> !Commplatform.token.equals(second));
        // A renewal replaces the session: the old one no longer has an account, and the new one is
        // alice's.
        assertNull(portal.accountOf(second));
        assertEquals("alice", portal.accountOf(Commplatform.token));

        portal.revokeSession(Commplatform.token);
        // Revoking the session makes the next refresh fail and logs the user out.
        waitFor(() -> LoginStatus.NotLogin.toString().equals(status()));
        int sent = portal.requests(REFRESH);
        // Over 700 ms, more than twice the 300 set above, no further refresh request is sent, so
        // refreshing has stopped.
        Thread.sleep(700);
        assertEquals(sent, portal.requests(REFRESH));
        assertEquals("", Commplatform.token);
    }

    @Test
    public void initRefreshesAKeptSessionAndARefusedRefreshLogsOut() {
        initSdkOk();
        String kept = loginOnPage("alice");
        // The next run's init refreshes the kept session, which replaces it at the portal.
        nextRun();
        waitFor(() -> !Commplatform.token.equals(kept));
        assertNull(portal.accountOf(kept));
        assertEquals("alice", portal.accountOf(Commplatform.token));

        portal.revokeSession(Commplatform.token);
        // With that session revoked, the next run's init logs out and clears the token, so login
        // goes straight to the page.
        nextRun();
        waitFor(() -> LoginStatus.NotLogin.toString().equals(status()));
        assertEquals("", Commplatform.token);
        platform.login(game, to(calls));
        assertTrue(loadedUrl(openStartedPage()).contains("/tpf/i/loginPage.action"));
    }

    /** Logs in on the login page with a new session of account; returns the session. */
    private String loginOnPage(String account) {
        platform.login(game, to(calls));
        ActivityController<WebviewActivity> page = openStartedPage();
        // A session for a new account is created at the portal and handed to the page's bridge,
        // with EXPIRES_HOURS as its second value. Closing the page afterwards adds no -12.
        String session = portal.createAccount(account);
        bridge(page).operationSuccess(session, "" + PortalServer.EXPIRES_HOURS, 0);
        page.destroy();
        return session;
    }

    /** The game's next run: a fresh Commplatform inits with what the last run kept. */
    private void nextRun() {
        // Both timers are cancelled so the old instance's tasks stop. Clearing instance, token and
        // beginTime makes getInstance build a new object, while stored preferences stay.
        platform.recordTimer.cancel();
        platform.activeRecordTimer.cancel();
        Commplatform.instance = null;
        Commplatform.token = "";
        Commplatform.beginTime = null;
        platform = Commplatform.getInstance();
        initSdkOk();
    }

    private static AlertDialog prompt() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static MiscCallbackListener.OnLoginProcessListener to(Calls c) {
        // The listener gets only a code, so every recorded pair has null as its second value.
        return code -> c.add(code, null);
    }

    private String status() {
        return SDKSharePreference.getPreferencesLoginStatus(app);
    }
}
