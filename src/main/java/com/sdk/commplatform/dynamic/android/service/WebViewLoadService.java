package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Started once, on the first use of the SDK (through the shell's ProxyService): loads the login
 * page in a web view so that its files are in the web view's cache when the player first logs in.
 */
public class WebViewLoadService extends Service {
    private WebView webView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("WebViewLoadService", "caching the login page");
        webView = new WebView(this);
        webView.loadUrl(ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/loginPage.action");
        SDKSharePreference.setIsFirstUse(this, false);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
