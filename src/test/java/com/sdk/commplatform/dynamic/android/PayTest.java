/*
 * Drives the SDK's payment calls under Robolectric and checks what the game's listener receives.
 * Each test inits the SDK against the PortalServer started by SdkTestBase and calls a Commplatform
 * method. It then opens the page the SDK launched through ProxyActivity, plays the page's side
 * through its script bridge, and asserts the codes and data that come back. Work on SDK threads is
 * awaited with waitFor. Several tests cover the pay lock: a second payment made while one is
 * running starts nothing, and destroying the page releases the lock.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.data.OrderInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.SkuDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** The pay jobs, played through Commplatform against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {

    /**
     * Only the serial varies between purchases, so a test can tell one payment's URL from
     * another's; for example, serial=S1 appears in the first pay URL.
     */
    private static BuyInfo buyInfo(String serial) {
        BuyInfo info = new BuyInfo();
        info.setSerial(serial);
        info.setProductId("gold");
        info.setProductName("Gold");
        info.setProductPrice(9.9);
        info.setCount(1);
        info.setPayDescription("100 gold");
        return info;
    }

    /** Runs a call and returns its only answer {code, data}. */
    private Object[] answer(Consumer<CallbackListener<Object>> call) {
        // The list is synchronized because the SDK may call the listener from a worker thread
        // while this thread polls the list.
        List<Object[]> got = Collections.synchronizedList(new ArrayList<>());
        call.accept((code, data) -> got.add(new Object[] {code, data}));
        waitFor(() -> !got.isEmpty());
        // Idling once more after the first answer lets a second callback posted to the main looper
        // arrive, so the size check catches a listener that was called twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        return got.get(0);
    }

    /**
     * The token is read back from the SDK's native store under its jni db dir, so URL checks
     * compare against what the SDK actually holds.
     */
    private String authToken() {
        return JniUtils.getAuthToken(PlatformTools.getJniDbDir(app));
    }

    /** Plays the login page: the page's login success with a session the portal issued. */
    private String logIn(ActivityController<WebviewActivity> page, String account) {
        // This is a precondition: the SDK had no session, so it opened the login page before the
        // requested one.
        assertTrue(loadedUrl(page).contains("/tpf/i/loginPage.action?"));
        String session = portal.createAccount(account);
        // The session is one the portal issued, so the SDK's later portal requests that carry it
        // are accepted; the other two arguments are the same ones every login in these tests
        // passes.
        bridge(page).operationSuccess(session, "2", 0);
        // Idling lets the SDK handle the login and load its follow-up URL in the same page before
        // the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return session;
    }

    @Test
    public void uniPay_pageSuccessGivesZero_leavingWithoutSuccessGivesMinus18004() {
        initSdkOk();
        List<Integer> results = new ArrayList<>();
        platform.uniPay(buyInfo("S1"), game, results::add);
        ActivityController<WebviewActivity> page = openStartedPage();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith(ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/pay.action?token="));
        assertTrue(url, url.contains("&appID=" + APP_ID + "&authToken=" + authToken() + "&serial=S1&productId=gold"));
        // The result list is checked only after the page is destroyed, so the test holds whether
        // the result is delivered on the bridge call or on leaving the page.
        bridge(page).operationSuccess("", "S1", 0);
        page.destroy();
        assertEquals(Arrays.asList(0), results);

        platform.uniPay(buyInfo("S2"), game, results::add); // leaving the page released the lock
        // The page is destroyed without any bridge call, which is the "left without success" path
        // that yields -18004.
        openStartedPage().destroy();
        assertEquals(Arrays.asList(0, -18004), results);
    }

    @Test
    public void uniPayAsyn_result20504GivesMinus6004() {
        initSdkOk();
        List<Integer> results = new ArrayList<>();
        platform.uniPayAsyn(buyInfo("S1"), game, results::add);
        ActivityController<WebviewActivity> page = openStartedPage();
        assertTrue(loadedUrl(page).contains("/tpf/i/payasyn.action?"));
        // Page result 20504 from the async pay page must reach the game as -6004.
        bridge(page).operationSuccess("", "S1", 20504);
        page.destroy();
        assertEquals(Arrays.asList(-6004), results);
    }

    @Test
    public void beforeInitSucceeded_theSimpleInitRunsFirst() {
        List<Integer> results = new ArrayList<>();
        Calls init = new Calls();
        // The key "new-key" differs from the APP_KEY that startSdk registered, so the portal
        // refuses this init.
        platform.init(game, APP_ID, "new-key", "key", "value", init::add);
        waitFor(() -> init.size() > 0); // refused: the portal has another key for the app

        // Without a successful init, the payment fails at once with -18003 and no page is started.
        platform.uniPay(buyInfo("S1"), game, results::add);
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList(-18003), results);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertArrayEquals(new Object[] {-1, null}, answer(l -> platform.queryPayment("O1", game, l)));

        // Registering the key makes the same app acceptable, so the next calls succeed without the
        // test calling init again.
        portal.registerApp(APP_ID, "new-key");
        portal.createOrder("alice", "O1", "Gold", 9.9);
        assertEquals("O1", ((OrderInfo) answer(l -> platform.queryPayment("O1", game, l))[1]).orderID);
        platform.uniPay(buyInfo("S2"), game, results::add);
        // The page launch has to be awaited, because an init request runs on a thread before the
        // pay page is started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(loadedUrl(openStartedPage()).contains("&authToken=" + authToken() + "&serial=S2"));
        // This counts every init request the portal saw in the test: the explicit one plus those
        // the later calls triggered, 5 in all.
        assertEquals(5, portal.requests("/tpf/i/init.action"));
    }

    /**
     * Each of the three login-gated calls first shows the login page; after the login, the same
     * page loads the target URL with the new session as its token.
     */
    @Test
    public void coinRechargeAndRecords_loadInTheLoginPageWithTheSessionToken() {
        initSdkOk();
        String portalAddress = ServerUrl.getPortalONEHttpsAddr();
        platform.uniPayForCoin("O7", 100, "Gold coins");
        ActivityController<WebviewActivity> page = openStartedPage();
        String session = logIn(page, "alice");
        // The description "Gold coins" is expected URL-encoded as Gold+coins.
        assertTrue(loadedUrl(page).startsWith(portalAddress + "/tpf/i/buyGameCoin.action?token=" + session
                + "&orderID=O7&fee=100&desc=Gold+coins"));
        page.destroy();

        platform.recharge();
        page = openStartedPage();
        session = logIn(page, "bob");
        assertTrue(loadedUrl(page).startsWith(portalAddress + "/tpf/i/recharge.action?token=" + session + "&authToken="));
        page.destroy();

        platform.queryConsumption(2);
        page = openStartedPage();
        session = logIn(page, "carol");
        assertTrue(loadedUrl(page).startsWith(portalAddress + "/tpf/i/queryConsumption.action?token=" + session
                + "&queryType=2"));
        assertNull(shadowOf(app).getNextStartedActivity()); // each in the open page
    }

    @Test
    public void virtualBalance_arrivesWithTheBalance_aRefusedOneAsMinus1Once() {
        initSdkOk();
        platform.login(game, code -> { });
        ActivityController<WebviewActivity> page = openStartedPage();
        String session = logIn(page, "alice");
        page.destroy();
        portal.setBalance("alice", 120);
        // The balance 120 set on the portal comes back as the Double 120.0 with code 0.
        assertArrayEquals(new Object[] {0, 120.0}, answer(l -> platform.getVirtualBalance(game, l)));

        // Revoking the session makes the portal refuse it; answer() then also proves the listener
        // fires exactly once, with -1 and null.
        portal.revokeSession(session);
        assertArrayEquals(new Object[] {-1, null}, answer(l -> platform.getVirtualBalance(game, l)));
    }

    @Test
    public void orderQuery_givesTheOrder_unpaidUntilThePortalMarksItPaid() {
        initSdkOk();
        portal.createOrder("alice", "O1", "Gold", 9.9);
        // Both checkPaySuccess and queryPayment give code 0 and the OrderInfo; orderStatus is 0
        // before markPaid and 1 after it.
        Object[] unpaid = answer(l -> platform.checkPaySuccess("O1", game, l));
        assertEquals(0, unpaid[0]);
        assertEquals("O1", ((OrderInfo) unpaid[1]).orderID);
        assertEquals(0, ((OrderInfo) unpaid[1]).orderStatus);

        portal.markPaid("O1");
        // The call is passed the Application instead of the game activity, and it still answers.
        Object[] paid = answer(l -> platform.queryPayment("O1", app, l));
        assertEquals(0, paid[0]);
        assertEquals(1, ((OrderInfo) paid[1]).orderStatus);
        // An order the portal does not know gives -1 with null data.
        assertArrayEquals(new Object[] {-1, null}, answer(l -> platform.checkPaySuccess("O2", game, l)));
    }

    @Test
    public void skuList_withItemsIsGivenAndKept_anEmptyOneGivesMinus1() {
        initSdkOk();
        // With no SKUs on the portal, the query answers -1 and null.
        assertArrayEquals(new Object[] {-1, null}, answer(l -> platform.querySkuDetail(l)));

        portal.addSku("gold", "$0.99", 0.99, "USD", "Gold", "100 gold");
        portal.addSku("gems", "$1.99", 1.99, "USD", "Gems", "10 gems");
        portal.setSkuTimeStamp("2");
        Object[] skus = answer(l -> platform.querySkuDetail(l));
        assertEquals(0, skus[0]);
        assertEquals(Arrays.asList("gold", "gems"), productIds((List<?>) skus[1]));
        // The same ids in the same order are read back from the local table, which shows the query
        // stored the list it returned.
        assertEquals(Arrays.asList("gold", "gems"), productIds(ServiceDataTableAdapter.query(app)));
    }

    /**
     * Each element is cast to SkuDetail, so a list holding anything else fails the test with a
     * ClassCastException.
     */
    private static List<String> productIds(List<?> skus) {
        List<String> ids = new ArrayList<>();
        for (Object sku : skus) {
            ids.add(((SkuDetail) sku).productId);
        }
        return ids;
    }

    @Test
    public void uniPayExt_aWrongSmsCodeFails_theRightOneGivesThePayResultAndCloses() throws Exception {
        initSdkOk();
        String phone = "13800000001";
        // The stored phone number is what prefills the page's phone field, as checked below.
        SDKSharePreference.setPhoneNumber(app, phone);
        List<Object[]> got = Collections.synchronizedList(new ArrayList<>());
        CallbackListener<Object> listener = (code, data) -> got.add(new Object[] {code, data});
        platform.uniPayExt(buyInfo("S9"), game, listener);
        // The launched intent is taken before the second call, so the null check that follows
        // shows the second call started nothing.
        Intent proxy = shadowOf(app).getNextStartedActivity();
        platform.uniPayExt(buyInfo("S10"), game, listener); // a payment is running
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ProxyActivity.class.getName(), proxy.getComponent().getClassName());
        assertEquals(UniPayExtPageActivity.class.getName(), proxy.getStringExtra("extra.class"));
        // The page is built directly from the proxy intent's extras, the same extras the proxy
        // would hand on.
        ActivityController<UniPayExtPageActivity> controller = Robolectric.buildActivity(UniPayExtPageActivity.class,
                new Intent(app, UniPayExtPageActivity.class).putExtras(proxy.getExtras())).setup();
        UniPayExtPageActivity page = controller.get();
        assertEquals(phone, ((EditText) page.findViewById(R.id.phone)).getText().toString());

        page.findViewById(R.id.send_code).performClick();
        // The private field transactionID is read by reflection; it becomes non-null once the
        // send-code request has returned.
        Field transactionId = UniPayExtPageActivity.class.getDeclaredField("transactionID");
        transactionId.setAccessible(true);
        waitFor(() -> {
            try {
                return transactionId.get(page) != null; // the page has the portal's answer
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        String code = portal.lastSmsCode(phone);
        EditText verifyCode = page.findViewById(R.id.verify_code);
        // This picks a code that always differs from the one the portal sent: "111111" if the real
        // code is "000000", otherwise "000000".
        verifyCode.setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.confirm).performClick();
        // A wrong code only shows a toast: the listener is not called and the page stays open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(got.isEmpty());
        assertFalse(page.isFinishing());

        verifyCode.setText(code);
        page.findViewById(R.id.confirm).performClick();
        waitFor(() -> !got.isEmpty());
        assertEquals(0, got.get(0)[0]);
        PayResult result = (PayResult) got.get(0)[1];
        assertTrue(result.consumeStreamId.startsWith("CS"));
        assertEquals(9.9, result.chargeAmount, 0);
        // The right code finishes the page; destroying it adds no second callback, and the pay
        // lock ends up clear.
        assertTrue(page.isFinishing());
        controller.destroy();
        assertEquals(1, got.size());
        assertFalse(Commplatform.payLocked);
    }
}
