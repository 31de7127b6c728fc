/*
 * Turns a successful login into a consumption-record query shown in the web view. On success it
 * saves the session and clears the web view's callback. It then builds the query URL from the
 * shared token, the query type given at construction, the JNI auth token and the stored app ID,
 * broadcasts a loading signal and loads the URL. When the operation ends without a stored
 * account-login status, it submits a failed-login analytics event.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class ConsumptionLoginCallback implements OperationCallback
{
    final Commplatform platform;
    final int queryType;

    ConsumptionLoginCallback(Commplatform platform, int queryType)
    {
        this.platform = platform;
        this.queryType = queryType;
    }

    @Override
    public void innerLoginSuccess(String result, String extra)
    {
    }

    @Override
    public void operationEnd()
    {
        Logger.d("NdCommplatform", "RECORDS -> login -> operationEnd");
        // The stored status string is compared with the enum's name. Any other value, including a
        // different login type, counts as a failed login.
        if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.context).equals(LoginStatus.AccountLogin.toString()))
            GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
    }

    @Override
    public void operationSuccess(String result, String extra, int resultCode)
    {
        Logger.d("NdCommplatform", "RECORDS -> login -> operationSuccess");
        // This runs before the URL is built, and the token appended below is read from the shared
        // Commplatform.token field at that point.
        this.platform.saveSession(result, extra);
        WebviewActivity.setNdCommCallback(null);
        StringBuffer buffer = new StringBuffer();
        buffer.append(ServerUrl.getPortalONEHttpsAddr());
        buffer.append("/tpf/i/queryConsumption.action");
        // the URL carries the session and auth tokens, so only its path is logged
        Logger.d("NdCommplatform", "RECORDS url = " + buffer.toString());
        buffer.append("?token=").append(Commplatform.token);
        buffer.append("&queryType=").append(this.queryType);
        buffer.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.context)));
        buffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.context));
        // The loading broadcast is sent before loadURL in this method.
        Intent intent = new Intent("showLoading_action");
        Commplatform.context.sendBroadcast(intent);
        WebviewActivity.loadURL(buffer.toString());
    }

    @Override
    public void operationUnLock()
    {
    }
}
