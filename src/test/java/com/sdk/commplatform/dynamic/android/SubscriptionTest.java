/*
 * Drives Commplatform's subscription, bundle, gift and exchange calls against the PortalServer and
 * checks the code and data each listener receives. Tests seed the portal with subscriptions,
 * users, bundles, gifts or codes and set the stored phone number. Where a call needs a player, the
 * test logs in through the login page's bridge. The SMS path is played by reading the sent message
 * from ShadowSmsManager, handing its text to the portal and firing its sent intent. Page-based
 * calls are checked for how page result codes map to listener codes, and for the operation lock a
 * page holds until it is destroyed.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.java.http.pay.data.OrderInfo;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Subscriptions and bundles through Commplatform, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends SdkTestBase {

    /** Runs a job and returns the data of its first answer, after checking its code. */
    private static Object answer(int code, Consumer<CallbackListener> job) {
        // A CopyOnWriteArrayList is used because the listener may add entries from an SDK thread.
        List<Object[]> got = new CopyOnWriteArrayList<>();
        job.accept((c, data) -> got.add(new Object[] {c, data}));
        waitFor(() -> !got.isEmpty());
        // Only the first answer's code is checked, and any later answers are ignored.
        assertEquals(code, got.get(0)[0]);
        return got.get(0)[1];
    }

    /** Logs a player in through the login page, as a game does. */
    private String logIn(String account) {
        // The account is created first, so the session the page reports is one the portal accepts.
        String session = portal.createAccount(account);
        platform.login(game, code -> { });
        ActivityController<WebviewActivity> page = openStartedPage();
        bridge(page).operationSuccess(session, "2", 0);
        page.destroy();
        return session;
    }

    private String text(int id) {
        return app.getString(id);
    }

    /** The SMS the SDK sent last; its sent result is delivered as the radio would. */
    private ShadowSmsManager.TextSmsParams sendSmsResult() throws Exception {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Firing the sent PendingIntent with RESULT_OK is what lets the SDK's flow continue, as
        // the waits that follow show.
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        return sms;
    }

    @Test
    public void authSubExtKeepsTheSubscriptionsExpiry() {
        initSdkOk();
        SDKSharePreference.setPhoneNumber(app, "5550001");
        portal.addSubscription("5550001", "20301231");
        // The expiry the portal holds for the phone, 20301231, is stored in preferences.
        assertEquals(0, answer(0, l -> platform.authSubExt(game, l)));
        assertEquals("20301231", SDKSharePreference.getAuthSubExpireTime(app));
    }

    @Test
    public void refusalSendsTheSmsAndTheSentSmsQueriesTheResult() throws Exception {
        initSdkOk();
        SDKSharePreference.setPhoneNumber(app, "5550002");
        portal.addUser("5550002");
        // Clearing the last message makes the wait below see only the SMS sent by this call.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Calls calls = new Calls();
        platform.authSubExt(game, calls::add);
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(PortalServer.SMS_NUMBER, sms.getDestinationAddress());
        // The portal must accept the text as coming from that phone before the SDK's follow-up
        // query can find the pending subscription.
        assertTrue(portal.receiveSms("5550002", sms.getText()));
        sendSmsResult();
        waitFor(() -> calls.size() > 0);
        assertEquals("[(0, 0)]", calls.list.toString()); // 9903: the subscription is pending

        SDKSharePreference.setPhoneNumber(app, "5550003"); // a phone the portal does not know
        Calls unknown = new Calls();
        platform.authSubExt(game, unknown::add);
        // The wait compares by identity with the earlier params, so it ends only when a new
        // message was sent.
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != sms);
        sendSmsResult();
        waitFor(() -> unknown.size() > 0);
        // An unknown phone gives -1 with data -28004 and the user-not-exist toast.
        assertEquals("[(-1, -28004)]", unknown.list.toString());
        assertEquals(text(R.string.toast_user_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachablePortalShowsTheNetworkToastAndOpensThePage() {
        initSdkOk();
        // With the portal stopped, the SDK shows the network toast and falls back to the
        // subscription page. A success on that page passes the expiry as its second argument,
        // which is then stored.
        portal.stop();
        Calls calls = new Calls();
        platform.authSubExt(game, calls::add);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(text(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/authSubExtPage.action?"));
        bridge(page).operationSuccess("", "20310101", 0);
        page.destroy();
        waitFor(() -> calls.size() > 0);
        assertEquals("[(0, 0)]", calls.list.toString());
        assertEquals("20310101", SDKSharePreference.getAuthSubExpireTime(app));
    }

    @Test
    public void gameShellGetsTheStartToastOrTheFailure() {
        SDKSharePreference.setPhoneNumber(app, "5550004");
        portal.addSubscription("5550004", "20301231");
        // initAndAuthSub inits and checks the subscription in one call, with no prior initSdkOk.
        // With a wrong key it answers -1 with -28004.
        assertEquals(0, answer(0, l -> platform.initAndAuthSub(game, APP_ID, APP_KEY, "key", "value", l)));
        assertEquals(text(R.string.game_shell_start), ShadowToast.getTextOfLatestToast());
        assertEquals(-28004, answer(-1, l -> platform.initAndAuthSub(game, APP_ID, "wrong", "key", "value", l)));
    }

    @Test
    public void authSubNeedsTheAppSubscription() {
        initSdkOk();
        logIn("ann");
        assertEquals(-28004, answer(-1, l -> platform.authSub(game, l)));
        portal.addAppSubscription("ann");
        assertEquals(0, answer(0, l -> platform.authSub(game, l)));
    }

    @Test
    public void buyAppAndSubscribeBundleMapThePageCodesAndEndOnce() {
        initSdkOk();
        // The codes map in order to the expected list: 0 gives (0, 0), 2605 gives -23004, 2608
        // gives -28003, 9995 gives -10011, 7 gives -10, and no result also gives -10.
        Integer[] codes = {0, 2605, 2608, 9995, 7, null}; // null: the page is left without a result
        for (String action : new String[] {"/tpf/i/subapplication.action?", "/tpf/i/subbundle.action?"}) {
            Calls calls = new Calls();
            for (Integer code : codes) {
                if (action.contains("subapplication")) {
                    platform.buyApp(game, calls::add);
                } else {
                    platform.subscribeBundle(game, "b1", "k1", calls::add);
                }
                ActivityController<WebviewActivity> page = openStartedPage();
                assertTrue(loadedUrl(page).contains(action));
                if (code != null) {
                    bridge(page).operationSuccess("", "", code);
                }
                // Destroying each page frees the lock, so the next call in the loop can open its
                // own page.
                page.destroy();
            }
            assertEquals("[(0, 0), (-1, -23004), (-1, -28003), (-1, -10011), (-1, -10), (-1, -10)]",
                    calls.list.toString());
        }
        platform.subscribeBundle(game, "b1", "k1", (code, data) -> { });
        // A login reported with "2" sets sessionValidTime to 2 × 3600000 = 7,200,000 ms.
        bridge(openStartedPage()).innerLoginSuccess(portal.createAccount("ann"), "2");
        assertEquals(2 * 3600000L, platform.sessionValidTime);
    }

    @Test
    public void bundlesAndGiftsAreListedAfterALoginWhereNeeded() {
        initSdkOk();
        portal.addBundle("b1", "k1", "Gold pack", "1.99");
        List<?> offered = (List<?>) answer(0, l -> platform.queryBundle(game, l));
        assertEquals("k1", ((BundleInfo) offered.get(0)).bundleKey);

        String session = portal.createAccount("ann");
        portal.addMyBundle("ann", "b1", "Gold pack", "20301231");
        portal.addGift("ann", "g1", "Sword", "C0DE");
        // The login page is played inside the job, so the listener checked is the one the SDK
        // answers after the login.
        List<?> gifts = (List<?>) answer(0, l -> {
            platform.getMyGift(l);
            ActivityController<WebviewActivity> page = openStartedPage();
            assertTrue(loadedUrl(page).contains("/tpf/i/loginPage.action?"));
            bridge(page).operationSuccess(session, "2", 0);
        });
        assertEquals("C0DE", ((MyGiftInfo) gifts.get(0)).code);

        // Clearing the static token makes the SDK ask for a login again.
        Commplatform.token = ""; // logged out again
        List<?> mine = (List<?>) answer(0, l -> {
            platform.getMyBundle(game, l);
            bridge(openStartedPage()).operationSuccess(portal.createAccount("ann"), "2", 0);
        });
        assertEquals("20301231", ((MyBundleInfo) mine.get(0)).expireTime);
        // logged in: no page
        assertEquals(1, ((List<?>) answer(0, l -> platform.getMyGift(l))).size());
        assertEquals(1, ((List<?>) answer(0, l -> platform.getMyBundle(game, l))).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exchangeOfAKnownCode() {
        initSdkOk();
        logIn("ann");
        portal.addExchangeCode("GIFT-1");
        // Exchange answers with a Boolean: true and code 0 for a known code, false and -1
        // otherwise.
        assertEquals(true, answer(0, l -> platform.exchange("GIFT-1", game, l)));
        assertEquals(false, answer(-1, l -> platform.exchange("NOPE-1", game, l)));
    }

    @Test
    public void bundlePayResultGivesTheOrder() {
        initSdkOk();
        portal.createOrder("ann", "O-1", "Gold pack", 1.99);
        portal.markPaid("O-1");
        OrderInfo order = (OrderInfo) answer(0, l -> platform.searchPayResultInfo("O-1", game, l));
        assertEquals("Gold pack", order.goodsName);
        assertEquals(1, order.orderStatus);
        // An unknown order gives -1 with null data.
        assertNull(answer(-1, l -> platform.searchPayResultInfo("O-2", game, l)));
    }

    @Test
    public void unsubscribeOpensItsPageAndLeavingItFreesTheLock() {
        initSdkOk();
        platform.unsubscribeBundle("b1", 1, "x", game);
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/unsubbundle.action?"));
        assertTrue(loadedUrl(page).contains("bundleID=b1"));
        // The call is ignored while the page holds the lock: no activity is started.
        platform.buyApp(game, (c, d) -> { }); // ignored while the page holds the lock
        assertNull(shadowOf(app).getNextStartedActivity());
        page.destroy();
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void operationsAfterARefusedInitFailAndFreeTheLock() {
        Calls init = new Calls();
        platform.init(game, APP_ID, "wrong", "key", "value", init::add);
        waitFor(() -> init.size() > 0);
        // After a refused init, buyApp fails with -1 and -10 and does not leave the lock held;
        // exchange then answers false.
        assertEquals(-10, answer(-1, l -> platform.buyApp(game, l)));
        assertFalse(Commplatform.operationLocked);
        assertEquals(false, answer(-1, l -> platform.exchange("GIFT-1", game, l)));
    }
}
