/*
 * Commplatform is a process-wide singleton the game drives for init, login, pay, subscriptions and
 * bundles, keeping shared state in static fields (appContext, activity, token) that its callback
 * classes and threads read, so prepareInit must run before other calls. Init hands the credentials
 * to a native thread whose answer returns through initCallBack. Most page operations first take
 * the operationLocked flag, wait in runAfterInit for the full or simple init, and then open a
 * portal page in WebviewActivity via ProxyActivity. A per-operation OperationCallback hears the
 * page and answers the game. After init, timers upload recorded data and a daemon RefreshThread
 * renews the session before it lapses.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.sms.SmsSender;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginDialog;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeDialog;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdatePromptDialog;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.DownloadTask;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.authsub.AuthSubHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.dynamic.java.http.pkg.PkgHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.RecordDataHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.http.subscribe.SubscribeHttpAdapter;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.PayResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The dynamic part's entry: the game calls it to init the SDK, log players in, pay, check
 * subscriptions and bundles. Its result handlers are the callbacks beside it; pages open in
 * WebviewActivity through the shell's ProxyActivity.
 */
public class Commplatform {
    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = "NdCommplatform";
    /**
     * The login page is also the first step of coin purchase, recharge, consumption records, and
     * of bundle and gift queries when no one is logged in.
     */
    private static final String LOGIN_PAGE = "/tpf/i/loginPage.action";

    /**
     * Created lazily by getInstance; package-visible so helper classes beside this one can reach
     * it.
     */
    static Commplatform instance;

    /** The application context; context is the same object under the name older handlers read. */
    public static Context appContext;
    /**
     * Set together with appContext in prepareInit, so both stay null until init or initAndAuthSub
     * runs.
     */
    public static Context context;
    /** The game's activity, given to init. */
    public static Activity activity;
    /** The session token of the logged-in player, "" when none. */
    public static String token = "";
    /**
     * Assigned before the native init thread starts, so the native answer always finds the
     * listener for this init in place.
     */
    public static OnInitCompleteListener initCallback;
    public static long initStartTime;
    /**
     * While true, lockOperation refuses login, innerPay, uniPayForCoin, buyApp, subscribeBundle
     * and unsubscribeBundle, and those return without calling their listener.
     */
    public static boolean operationLocked;
    /**
     * A lock used only by uniPayExt, separate from operationLocked, so an SMS-code payment does
     * not block page operations and the reverse.
     */
    public static boolean payLocked;
    public static String beginTime;
    public static String nextDayOfBeginTime;
    /**
     * Filled by startRecordDataTimer just before the online-time timer starts.
     */
    public static ActivityManager activityManager;
    public static String appPkgName;
    /**
     * Kept by getMyBundle on every call, whether or not the player is already logged in.
     */
    public static Context bundleContext;

    public InitResultModel initResult;
    /** How long a session lives before RefreshThread renews it, in milliseconds. */
    public long sessionValidTime;
    /**
     * Not read or written by the methods shown here.
     */
    public boolean isNeedForceUpdateDynamic;
    /**
     * Replaced with a fresh model on each accepted uniPayExt call.
     */
    public UnipayExtResultModel unipayExtResult;

    /**
     * One adapter per service, each shared by every call of this singleton.
     */
    final LoginHttpAdapter loginHttpAdapter = new LoginHttpAdapter();
    final PayHttpAdapter payHttpAdapter = new PayHttpAdapter();
    final AuthSubHttpAdapter authSubHttpAdapter = new AuthSubHttpAdapter();
    final SubscribeHttpAdapter subscribeHttpAdapter = new SubscribeHttpAdapter();
    final PkgHttpAdapter pkgHttpAdapter = new PkgHttpAdapter();
    final RecordDataHttpAdapter recordDataHttpAdapter = new RecordDataHttpAdapter();
    final ActiveRecordHttpAdapter activeRecordHttpAdapter = new ActiveRecordHttpAdapter();

    /**
     * The jni* fields keep init's credentials so initSimple can rerun the native init without the
     * game passing them again; they stay null until prepareInit.
     */
    private String jniAppId;
    private String jniAppKey;
    private String jniKey;
    private String jniValue;
    private String jniBundleId;
    /**
     * Callers waiting for the simple init; under its own lock the list also guards that only one
     * simple-init thread runs at a time.
     */
    private final List<InitSimpleCallBack> initSimpleCallBacks = new ArrayList<>();
    /**
     * Pending purchases keyed by BuyInfo serial; a second doPay with the same serial replaces the
     * earlier listener and context.
     */
    private final HashMap<String, MiscCallbackListener.OnPayProcessListener> payMap = new HashMap<>();
    private final HashMap<String, Context> payContextMap = new HashMap<>();
    /**
     * The current session-refresh thread, replaced on each startSessionRefresh.
     */
    private RefreshThread refreshThread;
    Timer recordTimer;
    Timer activeRecordTimer;
    /**
     * Kept so a later registerNetworkReceiver can unregister it before registering a new one.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Synchronized so two threads calling first at the same time still share one instance.
     */
    public static synchronized Commplatform getInstance() {
        if (instance == null) {
            instance = new Commplatform();
        }
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    /** The context whose resources the SDK's strings come from. */
    public Context getSdkResources() {
        // Returns the same application context as getContext.
        return appContext;
    }

    /** An Activity context itself, otherwise the game's activity. */
    public Activity getActivity(Context ctx) {
        // The application context is never an Activity, so passing it yields the static activity,
        // which is null before init.
        return ctx instanceof Activity ? (Activity) ctx : activity;
    }

    // ---------------------------------------------------------------- init

    public void init(Activity gameActivity, String appId, String appKey, String key, String value, CallbackListener listener) {
        // prepareInit fills the static context and jni fields that JniInitThread and the later
        // callbacks rely on, so it must come first.
        prepareInit(gameActivity, appId, appKey, key, value);
        initCallback = new InitListenerAdapter(this, listener);
        // jniBundleId is the package name that prepareInit just stored.
        new JniInitThread(this, appId, appKey, key, value, jniBundleId).start();
    }

    /** Init for a game shell: the init, then authSubExt, reported through GameShellAuthCallback. */
    public void initAndAuthSub(Activity gameActivity, String appId, String appKey, String key, String value, CallbackListener listener) {
        // Built first so both failure branches below report through the same shell callback.
        GameShellAuthCallback shellCallBack = new GameShellAuthCallback(this, listener, gameActivity);
        prepareInit(gameActivity, appId, appKey, key, value);
        // Code 0 means the init succeeded; any other code skips authSubExt and fails the shell
        // start.
        initCallback = new InitListenerAdapter(this, (code, data) -> {
            if (code != 0) {
                shellCallBack.initOrAuthSubFailed();
                return;
            }
            // authSubExt runs only after a successful init, with the game's activity as its
            // context.
            authSubExt(gameActivity, (authCode, authData) -> {
                if (authCode == 0) {
                    // $33 answers success on the request's thread; the start toast needs the UI thread.
                    gameActivity.runOnUiThread(shellCallBack::initAndAuthSubSuccess);
                } else {
                    shellCallBack.initOrAuthSubFailed();
                }
            });
        });
        new JniInitAndAuthThread(this, appId, appKey, key, value, jniBundleId).start();
    }

    /**
     * Resets the init state for a fresh init and loads the values that later calls read from
     * statics.
     */
    private void prepareInit(Activity gameActivity, String appId, String appKey, String key, String value) {
        activity = gameActivity;
        appContext = gameActivity.getApplicationContext();
        context = appContext;
        initStartTime = System.currentTimeMillis();
        jniAppId = appId;
        jniAppKey = appKey;
        jniKey = key;
        jniValue = value;
        jniBundleId = appContext.getPackageName();
        // Clearing the init flag makes runAfterInit and queryPayment go through initSimple until
        // the flag is set again.
        SDKSharePreference.setIsInit(appContext, false);
        SDKSharePreference.setInitAppID(appContext, appId);
        // Restores the session kept by an earlier run, which afterInitSuccess refreshes and
        // onLoginOnForeground reuses.
        token = SDKSharePreference.getSessionToken(appContext);
        GAUtils.init(appContext);
        SDKTokenConfig.loadTokenConfig(appContext);
    }

    /** The native part's answer to init: the init XML on success ("0"), else the failure code. */
    public void initCallBack(String resultCode, String initXml) {
        Logger.d(TAG, "initCallBack resultCode = " + resultCode);
        // The code is compared as text, so a null code takes the failure branch.
        if ("0".equals(resultCode)) {
            // Runs directly on the calling thread; only the failure path is posted to the UI
            // thread.
            new InitFinishRunnable(this, initXml).run();
        } else {
            activity.runOnUiThread(new InitResultRunnable(this, resultCode));
        }
    }

    /** A refused init (any code but 0, which goes to InitFinishRunnable, and -1) ends as flag 1. */
    void initCallbackHandling(int resultCode, OnInitCompleteListener listener) {
        // The code is only logged; the listener receives 1 whatever the code was.
        Logger.d(TAG, "initCallbackHandling resultCode = " + resultCode);
        if (listener != null) {
            listener.finishInitProcess(1);
        }
    }

    /** Runs the native part's simple init; callBack hears its outcome. */
    public void initSimple(InitSimpleCallBack callBack) {
        // The first caller starts the thread; later callers only join the list. For example, login
        // and pay arriving together make a list of size 2, the second returns here, and one answer
        // serves both.
        synchronized (initSimpleCallBacks) {
            initSimpleCallBacks.add(callBack);
            if (initSimpleCallBacks.size() > 1) {
                return;
            }
        }
        // Started outside the lock so the list is not held while the thread starts.
        new JniInitSimpleThread(this, jniAppId, jniAppKey, jniKey, jniValue, jniBundleId).start();
    }

    /** The native part's answer to initSimple, handed to every operation waiting for it. */
    public void initSimpleCallBack(String resultCode) {
        List<InitSimpleCallBack> callBacks;
        synchronized (initSimpleCallBacks) {
            // Copied and cleared under the lock, so a caller arriving while the answer is being
            // dispatched starts a new simple init instead of being lost.
            callBacks = new ArrayList<>(initSimpleCallBacks);
            initSimpleCallBacks.clear();
        }
        // Posted to the main looper so each waiting callback runs on the UI thread, whatever
        // thread the native answer came on.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InitSimpleCallBack callBack : callBacks) {
                if ("0".equals(resultCode)) {
                    callBack.InitSimpleSuccess();
                } else {
                    callBack.InitSimpleFailed();
                }
            }
        });
    }

    /** Takes the operation lock, which the operation's page or callback frees; false while it is held. */
    private static boolean lockOperation() {
        // A false return makes the caller quit without notifying its listener.
        if (operationLocked) {
            Logger.d(TAG, "another operation is running");
            return false;
        }
        operationLocked = true;
        return true;
    }

    /** The gate of every operation: before the full init has succeeded, the simple init runs first. */
    private void runAfterInit(InitSimpleCallBack callBack) {
        // A completed full init runs the operation at once on the current thread.
        if (SDKSharePreference.getIsInit(appContext)) {
            callBack.InitSimpleSuccess();
        } else {
            initSimple(callBack);
        }
    }

    void showUpdatePrompt(InitResultModel model, UpdateUiInfo uiInfo, OnInitCompleteListener listener) {
        // InitUpdateCallback carries the init listener and model, so the init can continue once
        // the prompt is answered.
        UpdatePromptDialog.show(activity, uiInfo, new InitUpdateCallback(this, listener, model));
    }

    void showVersionUpdatePrompt(UpdateUiInfo uiInfo) {
        // A version prompt has no follow-up, so no callback is passed.
        UpdatePromptDialog.show(activity, uiInfo, null);
    }

    /** Downloads the SDK file the init offers; SdkUpdateDownloadListener checks and keeps it. */
    void handleInitResult(InitResultModel model) {
        // Nothing to download when the model, its sdkFile or the file's URL is missing or empty.
        if (model == null || model.sdkFile == null || TextUtils.isEmpty(model.sdkFile.url)) {
            return;
        }
        File file = com.sdk.commplatform.framework.util.SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk");
        DownloadTask.download(model.sdkFile.url, file, null, new SdkUpdateDownloadListener(this, model));
    }

    void showForceUpgrade(boolean cancelable) {
        Activity gameActivity = activity;
        // The dialog needs the UI thread; the activity is captured when this is called, so a later
        // change of the static field does not affect it.
        gameActivity.runOnUiThread(() -> ForceUpgradeDialog.show(gameActivity, cancelable, new ForceUpgradeCancelListener(this)));
    }

    /** After a successful init: a forced upgrade left pending is shown, a kept session is refreshed. */
    void afterInitSuccess() {
        // A forced upgrade kept pending in preferences is shown again, but as cancelable.
        if (SDKSharePreference.getIsNeedDynamicForceUpgrade(appContext)) {
            showForceUpgrade(true);
        }
        // Only a session restored from preferences or set since is refreshed; with an empty token
        // nothing is sent.
        if (!TextUtils.isEmpty(token)) {
            loginHttpAdapter.sessionRefresh(token, new SessionRefreshHandler(this));
        }
    }

    public void checkVersion(Activity gameActivity) {
        // The start time travels with the callback, as for most requests here.
        loginHttpAdapter.checkVersion(new CheckVersionResultCallback(this, gameActivity, System.currentTimeMillis()));
    }

    // ---------------------------------------------------------------- login and session

    public void login(Context ctx, MiscCallbackListener.OnLoginProcessListener listener) {
        // The lock is taken before the init check, so a failed init must release it through the
        // callback.
        if (!lockOperation()) {
            return;
        }
        runAfterInit(new InitSimpleLoginCallback(this, listener));
    }

    /** A session kept by an earlier login logs in again; otherwise the login page opens. */
    void onLoginOnForeground(MiscCallbackListener.OnLoginProcessListener listener) {
        // Three paths: no kept token opens the login page; auto-login fail policy 1 logs in
        // silently with a fallback callback; otherwise the auto-login dialog shows the kept
        // account.
        if (TextUtils.isEmpty(token)) {
            ui(listener);
        } else if (SDKSharePreference.getAutoLoginFailPolicy(appContext) == 1) {
            AutoLoginDialog.autoLogin(token, new AutoLoginFallbackCallback(this, listener));
        } else {
            // The dialog is told it is a guest session when the kept login status is GuestLogin.
            boolean guest = LoginStatus.GuestLogin.toString().equals(SDKSharePreference.getPreferencesLoginStatus(appContext));
            AutoLoginDialog.show(activity, SDKSharePreference.getLoginAccount(appContext), guest, token,
                    new AutoLoginCallback(this, listener, System.currentTimeMillis()));
        }
    }

    /** Opens the login page. */
    void ui(MiscCallbackListener.OnLoginProcessListener listener) {
        operationLocked = true; // held until the page is left, also when the auto-login prompt freed it
        if (LoginStatus.AccountLogin.toString().equals(SDKSharePreference.getPreferencesLoginStatus(appContext))) {
            // Only the page's own login marks AccountLogin again; leaving the page without one answers -12.
            SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
        }
        // The start time lets AccountLoginOperationCallback see when the page was opened.
        openPage(pageUrl(LOGIN_PAGE), new AccountLoginOperationCallback(this, listener, System.currentTimeMillis()));
    }

    public void guestLogin(Context ctx, MiscCallbackListener.OnLoginProcessListener listener) {
        // Unlike login, guest login takes no operation lock.
        runAfterInit(new GuestLoginInitCallback(this, ctx, listener, guestLoginModel()));
    }

    /** The login of last resort, as a guest. */
    void fallbackLogin(MiscCallbackListener.OnLoginProcessListener listener) {
        // getActivity of the application context resolves to the game's activity.
        doGuestLogin(getActivity(appContext), listener, guestLoginModel());
    }

    private GuestLoginModel guestLoginModel() {
        GuestLoginModel model = new GuestLoginModel();
        model.appID = SDKSharePreference.getInitAppID(appContext);
        // The guest is identified by the app ID from init and the device's ANDROID_ID.
        model.deviceID = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return model;
    }

    void doGuestLogin(Context ctx, MiscCallbackListener.OnLoginProcessListener listener, GuestLoginModel model) {
        loginHttpAdapter.guestLogin(model, new GuestLoginResultCallback(this, System.currentTimeMillis(), ctx, listener));
    }

    /** Keeps an account login: the token, the status, and the refresh after expires hours. */
    void saveSession(String session, String expires) {
        // A null or non-numeric expires throws NumberFormatException here, before anything is
        // stored.
        int hours = Integer.parseInt(expires);
        updateSession(session, hours);
        SDKSharePreference.setLoginStatus(appContext, LoginStatus.AccountLogin.toString());
        // Hours to milliseconds as a long; for example "2" gives 7,200,000. The L suffix matters:
        // in int arithmetic 597 hours would overflow.
        sessionValidTime = hours * 3600000L;
        // Restarting ties the refresh period to this session's expiry.
        startSessionRefresh();
    }

    /** Keeps a new session token, for this run and the next. */
    void updateSession(String session, int expires) {
        // expires is only logged; the refresh period is set by saveSession.
        Logger.d(TAG, "updateSession expires = " + expires);
        token = session;
        SDKSharePreference.setSessionToken(appContext, session);
    }

    void startSessionRefresh() {
        if (refreshThread != null) {
            // Interrupting ends the old thread's sleep with InterruptedException, so only one
            // refresher stays alive.
            refreshThread.interrupt();
        }
        refreshThread = new RefreshThread(this);
        refreshThread.start();
    }

    /** A session the portal no longer renews leaves the player logged out. */
    void onSessionRefreshFailed() {
        Logger.d(TAG, "session refresh failed");
        // RefreshThread sees the empty token after its next sleep and ends.
        token = "";
        SDKSharePreference.setSessionToken(appContext, "");
        SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
    }

    private boolean isLogined() {
        // Logged in needs both a token and a kept status other than NotLogin.
        return !TextUtils.isEmpty(token)
                && !LoginStatus.NotLogin.toString().equals(SDKSharePreference.getPreferencesLoginStatus(appContext));
    }

    // ---------------------------------------------------------------- pages

    /** A page's address: the portal, the action, and the token, app ID and auth token. */
    private StringBuffer pageUrl(String action) {
        // Returned as a StringBuffer so callers can append their own parameters; token and auth
        // token are appended without URL encoding.
        StringBuffer url = new StringBuffer(ServerUrl.getPortalONEHttpsAddr()).append(action);
        url.append("?token=").append(token);
        url.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));
        // The auth token is read from the native part's database directory on each call.
        url.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext)));
        return url;
    }

    /** Opens a page in WebviewActivity through the shell's ProxyActivity; callBack hears the page. */
    private void openPage(StringBuffer url, OperationCallback callBack) {
        // The callback is held statically on WebviewActivity, so a page opened later replaces the
        // one kept for an earlier page.
        WebviewActivity.setNdCommCallback(callBack);
        Bundle bundle = new Bundle();
        bundle.putString("url", url.toString());
        startDynamicActivity(WebviewActivity.class.getName(), bundle);
    }

    private void startDynamicActivity(String className, Bundle extras) {
        Intent intent = new Intent();
        // ProxyActivity is started and told through extra.class which dynamic activity to host.
        intent.setClass(appContext, ProxyActivity.class);
        intent.putExtra("extra.class", className);
        intent.putExtras(extras);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    // ---------------------------------------------------------------- pay

    public void uniPay(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener listener) {
        // Payment type 0 is the synchronous pay page.
        innerPay(buyInfo, ctx, listener, 0, new PayOperationCallback(this, System.currentTimeMillis(), buyInfo, listener));
    }

    public void uniPayAsyn(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener listener) {
        // Payment type 1 is the asynchronous pay page with its own callback class.
        innerPay(buyInfo, ctx, listener, 1, new PayAsynOperationCallback(this, System.currentTimeMillis(), buyInfo, listener));
    }

    private void innerPay(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener listener, int payType, OperationCallback callBack) {
        if (!lockOperation()) {
            return;
        }
        // PayInitCallback carries all arguments so doPay can run once the init gate passes.
        runAfterInit(new PayInitCallback(this, buyInfo, ctx, listener, payType, callBack));
    }

    /** Opens the pay page (payType 0 sync, 1 async), keeping the purchase pending under its serial. */
    void doPay(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener listener, int payType, OperationCallback callBack) {
        // Both maps are filled before the page opens so the page's callback can find the listener
        // and context by serial.
        payMap.put(buyInfo.getSerial(), listener);
        payContextMap.put(buyInfo.getSerial(), ctx);
        StringBuffer url = pageUrl(payType == 0 ? PayHttpAdapter.UNI_PAY_ACTION : PayHttpAdapter.UNI_PAYASYN_ACTION);
        // Text fields are URL-encoded; price and count are numbers and go in as they are.
        url.append("&serial=").append(Uri.encode(buyInfo.getSerial()));
        url.append("&productId=").append(Uri.encode(buyInfo.getProductId()));
        url.append("&productName=").append(Uri.encode(buyInfo.getProductName()));
        url.append("&price=").append(buyInfo.getProductPrice());
        url.append("&count=").append(buyInfo.getCount());
        url.append("&payDescription=").append(Uri.encode(buyInfo.getPayDescription()));
        openPage(url, callBack);
    }

    void deletePayMap(String serial) {
        // Removing by serial ends the pending purchase; an unknown serial is ignored.
        payMap.remove(serial);
    }

    void deletePayContextMap(String serial) {
        payContextMap.remove(serial);
    }

    /** Buys game coin: the login page, then the coin page (BuyGameCoinLoginCallback). */
    public void uniPayForCoin(String orderID, int fee, String productName) {
        // Unlike recharge and queryConsumption, the coin purchase holds the operation lock.
        if (!lockOperation()) {
            return;
        }
        openPage(pageUrl(LOGIN_PAGE), new BuyGameCoinLoginCallback(this, orderID, fee, productName));
    }

    /** The recharge page, after the login page (RechargeLoginCallback). */
    public void recharge() {
        openPage(pageUrl(LOGIN_PAGE), new RechargeLoginCallback(this));
    }

    /** The consumption records page, after the login page (ConsumptionLoginCallback). */
    public void queryConsumption(int queryType) {
        openPage(pageUrl(LOGIN_PAGE), new ConsumptionLoginCallback(this, queryType));
    }

    public void getVirtualBalance(Context ctx, CallbackListener listener) {
        // Needs no init gate; the current token is sent as it is, even when empty.
        payHttpAdapter.getVirtualBalance(token, new VirtualBalanceCallback(this, listener, System.currentTimeMillis(), ctx));
    }

    /** Checks an order: the listener gets (0, orderInfo) or the failure. */
    public void checkPaySuccess(String orderId, Context ctx, CallbackListener listener) {
        // The order is checked with the current token and the app ID from init.
        payHttpAdapter.checkPaySuccess(orderId, token, SDKSharePreference.getInitAppID(appContext),
                new CheckPayResultCallback(this, listener, ctx, System.currentTimeMillis()));
    }

    void checkPayAfter(CallbackListener listener, CheckPayResultModel model) {
        // Success hands the game code 0 with the order info from the server's answer.
        listener.callback(0, model.orderInfo);
    }

    void checkPayError(CallbackListener listener, int resultCode) {
        // The failure code is passed through with null data.
        listener.callback(resultCode, null);
    }

    /** Queries a payment; where the SDK is not inited yet, the simple init runs first. */
    public void queryPayment(String orderId, Context ctx, CallbackListener listener) {
        // Same gate as runAfterInit, written out: without a completed init, the simple init runs
        // first and the query follows from its callback.
        if (!SDKSharePreference.getIsInit(appContext)) {
            initSimple(new QueryPaymentInitCallback(this, orderId, ctx, listener));
            return;
        }
        sendQueryPayment(orderId, ctx, listener);
    }

    void sendQueryPayment(String orderId, Context ctx, CallbackListener listener) {
        // The same checkPaySuccess request as checkPaySuccess, but answered through
        // QueryPaymentResultCallback.
        payHttpAdapter.checkPaySuccess(orderId, token, SDKSharePreference.getInitAppID(appContext),
                new QueryPaymentResultCallback(this, listener, ctx, System.currentTimeMillis()));
    }

    public void querySkuDetail(CallbackListener listener) {
        // The kept SKU timestamp is sent with the app ID and auth token.
        payHttpAdapter.querySkuDetail(SDKSharePreference.getInitAppID(appContext),
                JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext)),
                SDKSharePreference.getSkuTimeStamp(appContext), new SkuDetailResultCallback(this, listener));
    }

    void notifySkuDetailFailure(CallbackListener listener) {
        // Any SKU failure reaches the game as -1 with no data.
        listener.callback(-1, null);
    }

    /** Pays by SMS code on UniPayExtPageActivity; the listener gets (0, PayResult) or a failure. */
    public void uniPayExt(BuyInfo buyInfo, Context ctx, CallbackListener listener) {
        // A second call while a payment runs returns without calling its listener.
        if (payLocked) {
            Logger.d(TAG, "uniPayExt: a payment is running");
            return;
        }
        // Set before the page opens; the SMS-code payment's callback is the place that can clear
        // it.
        payLocked = true;
        unipayExtResult = new UnipayExtResultModel();
        // Stored statically before the activity starts, so the page finds its callback when
        // created.
        UniPayExtPageActivity.setOperationCallback(new UniPayExtOperationCallback(this, System.currentTimeMillis(), listener));
        Bundle bundle = new Bundle();
        bundle.putSerializable("buyInfo", buyInfo);
        // BuyInfo travels in the Intent as a Serializable.
        startDynamicActivity(UniPayExtPageActivity.class.getName(), bundle);
    }

    /** Asks the portal to send the SMS code of a direct pay to msisdn. */
    public void sendSms(String msisdn, double price, SendSmsToActivityCallback callBack) {
        // The request uses the CONFIRM_PAY type, and ConfirmPaySmsCallback passes the outcome on
        // to the page's callback.
        payHttpAdapter.sendSms(PayHttpAdapter.CONFIRM_PAY, msisdn, price, new ConfirmPaySmsCallback(this, callBack));
    }

    public void directPay(UnipayExtModel model, DirectPayResultCallback callBack) {
        // The caller's model is filled in place with the app ID and auth token before it is sent.
        model.appID = SDKSharePreference.getInitAppID(appContext);
        model.authToken = JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext));
        payHttpAdapter.directPay(model, new ConfirmPayCallback(this, callBack));
    }

    /** Reads the "name=value&..." result that UniPayExtPageActivity reports. */
    PayResult parsePayResult(String result) {
        PayResult payResult = new PayResult();
        // String.valueOf turns null into "null", which sets no field. For example,
        // "consumeStreamId=a1&chargeAmount=6.0&isTest=0" gives stream a1, amount 6.0 and isTest
        // "0".
        for (String pair : String.valueOf(result).split("&")) {
            int split = pair.indexOf('=');
            String name = split < 0 ? pair : pair.substring(0, split);
            // A pair without '=' counts as a name with an empty value; values are URL-decoded.
            String value = split < 0 ? "" : Uri.decode(pair.substring(split + 1));
            if ("consumeStreamId".equals(name)) {
                payResult.consumeStreamId = value;
            } else if ("chargeAmount".equals(name) && !value.isEmpty()) {
                // An empty amount is skipped; a non-numeric one throws NumberFormatException.
                payResult.chargeAmount = Double.parseDouble(value);
            } else if ("isTest".equals(name)) {
                payResult.isTest = value;
            }
        }
        return payResult;
    }

    // ---------------------------------------------------------------- subscriptions and bundles

    public void authSubExt(Context ctx, CallbackListener listener) {
        // The subscription check is keyed by the phone number kept in preferences.
        authSubHttpAdapter.authSubExt(SDKSharePreference.getPhoneNumber(appContext),
                new AuthSubExtCallback(this, ctx, listener, System.currentTimeMillis()));
    }

    /** The auth-sub page, where the player subscribes by hand. */
    void openAuthSubPage(Context ctx, CallbackListener listener) {
        openPage(pageUrl("/tpf/i/authSubExtPage.action"), new AuthSubPageCallback(this, ctx, listener));
    }

    /** Sends the server's subscription text by SMS to the init's SMS code. */
    void sendAuthSubSms(Context ctx, String message, CallbackListener listener) {
        // The destination is the SMS code that saveSmsCodeList stored from init.
        SmsSender.send(ctx, SDKSharePreference.getSmsCode(appContext), message, new AuthSubSmsStatusCallback(this, ctx, listener));
    }

    void queryAuthSubExt(Context ctx, CallbackListener listener) {
        authSubHttpAdapter.queryAuthSubExt(SDKSharePreference.getPhoneNumber(appContext),
                new QueryAuthSubExtCallback(this, listener, System.currentTimeMillis(), ctx));
    }

    public void authSub(Context ctx, CallbackListener listener) {
        // Unlike authSubExt, this check sends the session token.
        subscribeHttpAdapter.authSub(token, new AuthSubResultCallback(this, listener, System.currentTimeMillis(), ctx));
    }

    /** What setCheckSubscribe keeps after a successful authSub: the day of the check. */
    String checkSubscribeValue(Context ctx) {
        // Locale.US keeps the digits ASCII whatever the device language; for example, a check on
        // the fifth of a month gives a value ending in 05.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public void buyApp(Context ctx, CallbackListener listener) {
        // Held until the buy-app page's callback releases it.
        if (!lockOperation()) {
            return;
        }
        runAfterInit(new BuyAppInitCallback(this, listener));
    }

    void openBuyAppPage(CallbackListener listener) {
        openPage(pageUrl("/tpf/i/subapplication.action"), new BuyAppOperationCallback(this, System.currentTimeMillis(), listener));
    }

    public void queryBundle(Context ctx, CallbackListener listener) {
        pkgHttpAdapter.queryBundle(new QueryBundleResultCallback(this, listener, System.currentTimeMillis(), ctx));
    }

    public void subscribeBundle(Context ctx, String bundleId, String bundleKey, CallbackListener listener) {
        // The bundle subscription page is guarded by the same operation lock.
        if (!lockOperation()) {
            return;
        }
        runAfterInit(new SubscribeBundleInitCallback(this, ctx, bundleId, bundleKey, listener));
    }

    void openSubscribeBundlePage(Context ctx, String bundleId, String bundleKey, CallbackListener listener) {
        StringBuffer url = pageUrl("/tpf/i/subbundle.action");
        // The bundle ID and key are URL-encoded before they join the page address.
        url.append("&bundleId=").append(Uri.encode(bundleId));
        url.append("&bundleKey=").append(Uri.encode(bundleKey));
        openPage(url, new SubscribeBundleOperationCallback(this, System.currentTimeMillis(), listener));
    }

    public void getMyBundle(Context ctx, CallbackListener listener) {
        bundleContext = ctx;
        // A logged-in player queries at once; otherwise the login page opens first and
        // MyBundleLoginCallback continues.
        if (isLogined()) {
            queryMyBundle(ctx, listener);
        } else {
            openPage(pageUrl(LOGIN_PAGE), new MyBundleLoginCallback(this, listener));
        }
    }

    void queryMyBundle(Context ctx, CallbackListener listener) {
        // The subscribed bundles are fetched with the current session token.
        pkgHttpAdapter.getSubBundle(token, new MyBundleListCallback(this, listener, System.currentTimeMillis()));
    }

    public void getMyGift(CallbackListener listener) {
        // Same pattern as getMyBundle: log in first only when needed.
        if (isLogined()) {
            getMyGift(token, listener);
        } else {
            openPage(pageUrl(LOGIN_PAGE), new MyGiftLoginCallback(this, listener));
        }
    }

    void getMyGift(String session, CallbackListener listener) {
        // Takes the session explicitly so a login callback can pass a freshly gotten session.
        pkgHttpAdapter.getSubGiftList(session, new MyGiftListCallback(this, listener, System.currentTimeMillis()));
    }

    /** Exchanges a code: the listener gets (0, true) or (-1, false). */
    public void exchange(String code, Context ctx, CallbackListener listener) {
        // The exchange takes no operation lock, only the init gate.
        runAfterInit(new ExchangeInitCallback(this, code, ctx, listener));
    }

    void sendExchangeRequest(String code, Context ctx, CallbackListener listener) {
        pkgHttpAdapter.exchange(code, token, new ExchangeResultCallback(listener));
    }

    /** The pay result of a bundle subscription, by its order ID. */
    public void searchPayResultInfo(String orderId, Context ctx, CallbackListener listener) {
        // The init gate runs first; sendSubscribeBundleRequest follows from the callback.
        runAfterInit(new SearchPayResultInitCallback(this, orderId, ctx, listener));
    }

    void sendSubscribeBundleRequest(String orderId, Context ctx, CallbackListener listener) {
        // The same checkPaySuccess request, answered through SubscribeBundleResultCallback.
        payHttpAdapter.checkPaySuccess(orderId, token, SDKSharePreference.getInitAppID(appContext),
                new SubscribeBundleResultCallback(this, listener, ctx, System.currentTimeMillis()));
    }

    void checkSubscribeBundleAfter(CallbackListener listener, CheckPayResultModel model) {
        // Bundle results are reported exactly like order checks.
        checkPayAfter(listener, model);
    }

    void checkSubscribeBundleError(CallbackListener listener, int resultCode) {
        checkPayError(listener, resultCode);
    }

    public void unsubscribeBundle(String bundleID, int type, String extra, Context ctx) {
        // Released by the unsubscribe page's callback.
        if (!lockOperation()) {
            return;
        }
        runAfterInit(new UnsubscribeBundleInitCallback(this, bundleID, type, extra, ctx));
    }

    void sendUnsubscribeBundleRequest(String bundleID, int type, String extra, Context ctx) {
        StringBuffer url = pageUrl("/tpf/i/unsubbundle.action");
        url.append("&bundleID=").append(Uri.encode(bundleID));
        url.append("&type=").append(type);
        url.append("&extra=").append(Uri.encode(extra));
        // The callback gets no listener, so the game is not called back from here.
        openPage(url, new UnsubscribeBundleOperationCallback(this));
    }

    // ---------------------------------------------------------------- background work after init

    /** Uploads the kept online-time rows and the directpay rows. */
    void prepareAfterInit() {
        // The online-time rows are uploaded only when some exist; RecordDataTableAdapter.query
        // must return a list, not null.
        ArrayList<RecordModel> records = RecordDataTableAdapter.query(appContext);
        if (!records.isEmpty()) {
            recordDataHttpAdapter.uploadRecordData(records, new RecordDataUploadCallback(this));
        }
        // Only rows named "directpay" are uploaded, and only when the query returns a list.
        ArrayList<RecordModel2> payRecords = RecordDataTable2Adapter.queryRecordData2ByName(appContext, "directpay");
        if (payRecords != null) {
            recordDataHttpAdapter.uploadRecordData2(payRecords, new DirectPayRecordUploadCallback(this));
        }
    }

    /** Records the online time every minute (OnlineTimeTimerTask). */
    void startRecordDataTimer() {
        activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        appPkgName = appContext.getPackageName();
        // Cancelling first keeps repeated calls from stacking timers.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // A daemon timer does not keep the process alive.
        recordTimer = new Timer(true);
        // First run at once, then every 60,000 ms.
        recordTimer.schedule(new OnlineTimeTimerTask(this), 0, 60 * 1000L);
    }

    void saveSmsCodeList(String smsCode) {
        SDKSharePreference.setSmsCode(appContext, smsCode);
    }

    /** Uploads the operation statistics every trace period (ActiveRecordTimerTask). */
    void runPostInitTasks() {
        // Trace time in minutes to milliseconds; for example 5 gives 300,000. The old timer is
        // cancelled even when the period is zero or negative, and then no new one starts.
        long period = SDKSharePreference.getTraceTime(appContext) * 60 * 1000L;
        if (activeRecordTimer != null) {
            activeRecordTimer.cancel();
        }
        if (period > 0) {
            activeRecordTimer = new Timer(true);
            activeRecordTimer.schedule(new ActiveRecordTimerTask(this), period, period);
        }
    }

    /** Keeps the init's ads and, on Wi-Fi, downloads their pictures. */
    void saveAds(InitResultModel model, String networkTypeName) {
        // The table is emptied before the new ads go in, so only this init's ads are kept.
        AdPicTableAdapter.delete(appContext);
        for (AdShowModel ad : model.adList) {
            AdPicTableAdapter.insert(appContext, ad);
        }
        // Pictures download only on Wi-Fi; on other networks useCachedAds fetches them once Wi-Fi
        // returns.
        if (NetworkUtils.WIFI.equals(networkTypeName)) {
            downloadAds(model.adList);
        }
    }

    /** On Wi-Fi, downloads the pictures of kept ads that have none yet. */
    void useCachedAds() {
        if (NetworkUtils.WIFI.equals(NetworkUtils.getNetworkTypeName(appContext))) {
            // Only kept ads without a downloaded picture are fetched.
            downloadAds(AdPicTableAdapter.queryNoDownload(appContext));
        }
    }

    void handleNetworkChange() {
        // A network change retries the pending ad pictures.
        useCachedAds();
    }

    private void downloadAds(List<AdShowModel> ads) {
        for (AdShowModel ad : ads) {
            // Files are named by the ad's order, so two ads with the same order share a file.
            File file = new File(appContext.getFilesDir(), "ad_" + ad.order + ".png");
            DownloadTask.download(ad.picUrl, file, null, new AdPicDownloadListener(this, ad, file.getAbsolutePath()));
        }
    }

    void registerNetworkReceiver(String networkTypeName) {
        if (networkChangeReceiver != null) {
            // The previous receiver is unregistered so only one listens for connectivity changes.
            appContext.unregisterReceiver(networkChangeReceiver);
        }
        // The receiver starts with the network type seen at init.
        networkChangeReceiver = new NetworkChangeReceiver(networkTypeName);
        networkChangeReceiver.setNetworkChangeCallback(new NetworkChangeEventCallback(this));
        appContext.registerReceiver(networkChangeReceiver, new IntentFilter(NetworkChangeReceiver.CONNECTIVITY_CHANGE_ACTION));
    }

    /**
     * Renews the session each time sessionValidTime has passed, until a refresh fails (the token is
     * cleared) or a new login starts another thread. A static nested class, so that the outer
     * object is the explicit field platform that SessionRefreshResultCallback reads.
     */
    static class RefreshThread extends Thread {
        /**
         * Read from the callback to reach the adapters and session state.
         */
        final Commplatform platform;

        RefreshThread(Commplatform platform) {
            this.platform = platform;
            // A daemon thread does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Sleeps first, so the first refresh comes one full period after the start.
                    Thread.sleep(platform.sessionValidTime);
                    // The static token is checked after each sleep; a cleared token ends the loop.
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    // The thread passes itself so the callback can reach the platform through its
                    // field.
                    platform.loginHttpAdapter.sessionRefresh(token, new SessionRefreshResultCallback(this));
                }
            } catch (InterruptedException e) {
                // a new login started another thread
            }
        }
    }

    /** Uploads the operation statistics kept so far, then clears them. */
    class ActiveRecordThread implements Runnable {
        @Override
        public void run() {
            // Statistics rows kept so far in the local table.
            List<OprStaticsModel> records = ActiveRecordTableAdapter.query(appContext);
            if (!records.isEmpty()) {
                activeRecordHttpAdapter.uploadActiveRecord(records, new ActiveRecordUploadCallback(Commplatform.this));
                // The table is cleared as soon as the upload is handed off, without waiting for
                // the upload's answer.
                ActiveRecordTableAdapter.clearActiveRecord(appContext);
            }
        }
    }
}
