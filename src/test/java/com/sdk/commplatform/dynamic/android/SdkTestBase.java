/*
 * Shared fixture for the SDK tests. Before each test it starts a PortalServer at the
 * portal_address resource, registers APP_ID with APP_KEY, and resets Commplatform's static fields
 * so no instance, token, lock or start time carries over. It then builds a plain game Activity.
 * After each test it cancels the record timers and stops the server. The helpers run init, wait on
 * conditions across the SDK's threads, and reach the WebviewActivity the SDK started, to read its
 * loaded URL or call its script bridge.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.portal.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the portal stand-in where the SDK's setting points and a game activity, with a fresh
 * Commplatform, and helps a test wait for the SDK's threads and play a page's part.
 */
public abstract class SdkTestBase {
    /**
     * These are the only credentials startSdk registers, so an init with any other key is refused.
     */
    static final String APP_ID = "100001";
    static final String APP_KEY = "app-key";

    protected PortalServer portal;
    protected Activity game;
    protected Application app;
    protected Commplatform platform;

    /** What a listener was called with, in order. */
    protected static class Calls {
        final List<String> list = new ArrayList<>();

        synchronized void add(int code, Object data) {
            list.add("(" + code + ", " + data + ")");
        }

        synchronized int size() {
            return list.size();
        }

        synchronized String get(int i) {
            return list.get(i);
        }
    }

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        portal = PortalServer.start(app.getString(R.string.portal_address));
        portal.registerApp(APP_ID, APP_KEY);
        // Commplatform keeps these as statics, which would otherwise survive from one test to the
        // next in the same JVM.
        Commplatform.instance = null;
        Commplatform.token = "";
        Commplatform.operationLocked = false;
        Commplatform.payLocked = false;
        Commplatform.beginTime = null;
        WebviewActivity.setNdCommCallback(null);
        platform = Commplatform.getInstance();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopSdk() {
        // Either timer may be null if the SDK never started it; cancelling them stops their tasks
        // from running into the next test.
        if (platform.recordTimer != null) {
            platform.recordTimer.cancel();
        }
        if (platform.activeRecordTimer != null) {
            platform.activeRecordTimer.cancel();
        }
        portal.stop();
    }

    /** Idles the main looper until the condition holds (the SDK's requests run on threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds. Each pass idles the main looper so posted callbacks run,
        // tests the condition, and then sleeps 10 ms so worker threads can progress. A timeout or
        // an interrupt fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Inits the SDK against the portal and waits for its answer. */
    protected String initSdk() {
        Calls calls = new Calls();
        platform.init(game, APP_ID, APP_KEY, "key", "value", calls::add);
        waitFor(() -> calls.size() > 0);
        // Only the first answer is returned, for example "(0, 0)" when the portal accepts the app.
        return calls.get(0);
    }

    protected void initSdkOk() {
        assertEquals("(0, 0)", initSdk());
    }

    /** Opens the next page the SDK started through ProxyActivity. */
    protected ActivityController<WebviewActivity> openStartedPage() {
        // This consumes the next started intent, so successive calls open successive pages. If
        // nothing was started, proxy is null and the test fails here.
        Intent proxy = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxy.getComponent().getClassName());
        assertEquals(WebviewActivity.class.getName(), proxy.getStringExtra("extra.class"));
        // The intent is copied with all its extras and retargeted to WebviewActivity, because the
        // test runs the page itself rather than the proxy.
        Intent intent = new Intent(proxy).setClass(app, WebviewActivity.class);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    /** The page's bridge, as the page's script would call it. */
    protected static WebviewActivity.Bridge bridge(ActivityController<WebviewActivity> page) {
        ShadowWebView webView = shadowOf(findWebView(page.get()));
        // The bridge is the JavaScript interface the page registered under the name "sdk".
        return (WebviewActivity.Bridge) webView.getJavascriptInterface("sdk");
    }

    protected static String loadedUrl(ActivityController<WebviewActivity> page) {
        return shadowOf(findWebView(page.get())).getLastLoadedUrl();
    }

    private static android.webkit.WebView findWebView(WebviewActivity activity) {
        // The WebView must be the first child of the content view's first child; the assert fails
        // the test if the layout puts it elsewhere.
        android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        android.view.ViewGroup layout = (android.view.ViewGroup) root.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof android.webkit.WebView);
        return (android.webkit.WebView) layout.getChildAt(0);
    }
}
