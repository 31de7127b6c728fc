/*
 * Handles the outcomes of an automatic login for the game's login listener, timing each one from
 * startTime and reporting it under the autoLogin path. A success stores the returned token and
 * expiry and finishes the listener with 0. A switch-account request or a failure passes the
 * listener to the platform's login UI instead of finishing it. Upgrading a guest opens a web page
 * through ProxyActivity and registers a WebLoginOperationCallback that reuses this object's
 * platform and listener. unLocked clears the static lock flag.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;
import android.os.Bundle;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AutoLoginCallback implements AutoLoginAndSwitchAccountCallBack{

    final Commplatform platform;
    final MiscCallbackListener.OnLoginProcessListener listener;
    final long startTime;
    AutoLoginCallback(Commplatform commplatform,MiscCallbackListener.OnLoginProcessListener listener,long startTime){
        platform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
    }
    @Override
    public void autoLoginSuccess(AutoLoginResultModel result) {
        Logger.d("NdCommplatform", "autoLoginSuccess");
        // The numeric expiry is turned into text because saveSession takes the expiry as a string,
        // the same form the operation callbacks pass.
        platform.saveSession(result.token, String.valueOf(result.expires));
        listener.finishLoginProcess(0);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(endTime - startTime), "0");
    }

    @Override
    public void switchAccount() {
        Logger.d("NdCommplatform", "switchAccount");
        // The listener is not finished here; platform.ui receives it so the login UI can report
        // the final result later.
        platform.ui(listener);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(endTime - startTime), "switchAccount");
    }

    //返回码
    @Override
    public void autoLoginFail(int errorCode) {
        Logger.d("NdCommplatform", "autoLoginFail");
        platform.ui(listener);
        long endTime = System.currentTimeMillis();
        // The error code itself is the reported result, so error 5 is sent as "5", next to "0" for
        // success and "switchAccount" for a switch.
        RecordDataUtil.reportData(Commplatform.appContext , null, "/tpf/i/autoLogin.action", String.valueOf(endTime - startTime), ""+errorCode);
    }

    @Override
    public void guestToAccount() {

        // The intent opens ProxyActivity and carries WebviewActivity's class name under the
        // "extra.class" key, with the page URL in the bundle.
        Intent intent = new Intent();
        intent.setClass(Commplatform.appContext, ProxyActivity.class);

        // The URL is the portal HTTPS address plus the guest path, with the current token, the
        // stored init app ID and an auth token read through JniUtils as query parameters.
        StringBuffer url = new StringBuffer();
        url.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/guest.action");
        url.append("?token=").append(Commplatform.token);
        url.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
        String authToken = JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext));
        url.append("&authToken=").append(authToken);

        intent.putExtra("extra.class", WebviewActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("url", url.toString());
        intent.putExtras(bundle);
        Commplatform.appContext.startActivity(intent);

        // The callback is set statically on WebviewActivity, so the page's result comes back to
        // this object's listener through WebLoginOperationCallback.
        WebviewActivity.setNdCommCallback(new WebLoginOperationCallback(this));
    }

    @Override
    public void unLocked() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }
}
