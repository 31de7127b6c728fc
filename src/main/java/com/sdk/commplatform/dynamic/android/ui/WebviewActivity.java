/*
 * Each onCreate makes the new instance the current one and builds a JavaScript-enabled web view
 * with a Bridge named "sdk". It lays a centered progress bar over the view and loads the "url"
 * extra. The spinner hides whenever a page finishes and shows again on a SHOW_LOADING_ACTION
 * broadcast. loadURL loads later pages into the current instance.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Shows the portal's pages (login, pay, subscriptions). The page reports through the bridge
 * object "sdk" on the web view; leaving the activity calls operationUnLock, then operationEnd.
 * The callback and the open page are static, as the page flows hand one page on to the next.
 */
public class WebviewActivity extends Activity {
    private static final String TAG = "WebviewActivity";
    /**
     * Sending this action inside the app shows the spinner again, for example before a loadURL;
     * onPageFinished hides it.
     */
    public static final String SHOW_LOADING_ACTION = "showLoading_action";

    /** Set by the flows that load a pay page. */
    public static boolean isPay;
    /**
     * Must be set before the activity starts. onDestroy takes and clears it, so each callback
     * hears unlock and end once.
     */
    private static OperationCallback ndCommCallback;
    /**
     * This is the newest created instance. An older instance's onDestroy leaves a newer one in
     * place.
     */
    private static WebviewActivity current;

    private WebView webView;
    private ProgressBar loading;
    private final BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so the view can be
            // touched directly.
            loading.setVisibility(View.VISIBLE);
        }
    };

    public static void setNdCommCallback(OperationCallback callback) {
        ndCommCallback = callback;
    }

    /** Loads the next page in the open activity. */
    public static void loadURL(String url) {
        // The local copy keeps the instance even if onDestroy clears current in between. With no
        // open activity, the URL is dropped.
        WebviewActivity activity = current;
        if (activity != null) {
            // WebView calls must run on the UI thread, and callers of loadURL may be on other
            // threads.
            activity.runOnUiThread(() -> activity.webView.loadUrl(url));
        }
    }

    /** The page's calls into the SDK. */
    public class Bridge {
        /**
         * JavascriptInterface methods run on a WebView thread, not the UI thread. The static
         * callback is read once into a local so that a concurrent onDestroy clearing it cannot
         * cause a null call.
         */
        @JavascriptInterface
        public void operationSuccess(String result, String extra, int resultCode) {
            OperationCallback callback = ndCommCallback;
            if (callback != null) {
                callback.operationSuccess(result, extra, resultCode);
            }
        }

        @JavascriptInterface
        public void innerLoginSuccess(String token, String expires) {
            OperationCallback callback = ndCommCallback;
            if (callback != null) {
                callback.innerLoginSuccess(token, expires);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every page loaded in this web view, including later loadURL pages, can call the Bridge
        // methods under window.sdk.
        webView.addJavascriptInterface(new Bridge(), "sdk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        loading = new ProgressBar(this);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(webView);
        // Added after the web view, so the spinner draws on top of it.
        layout.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(layout);
        IntentFilter filter = new IntentFilter(SHOW_LOADING_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loadingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loadingReceiver, filter);
        }
        String url = getIntent().getStringExtra("url");
        Logger.d(TAG, "open page " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate; without it the activity's receiver would
        // leak.
        unregisterReceiver(loadingReceiver);
        // Clearing only when this is still current keeps a newer instance reachable from loadURL.
        if (current == this) {
            current = null;
        }
        // Every close resets the pay flag, so the next flow must set it again.
        isPay = false;
        // Taken and cleared before calling, so a later destroy cannot report to the same callback
        // twice.
        OperationCallback callback = ndCommCallback;
        ndCommCallback = null;
        if (callback != null) {
            callback.operationUnLock();
            callback.operationEnd();
        }
        super.onDestroy();
    }
}
