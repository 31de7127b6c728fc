/*
 * Handles the login step of a webview recharge. On success it saves the session and builds the
 * recharge URL from the portal address, with the current token, the JNI auth token and the saved
 * app ID as query parameters. It then broadcasts "showLoading_action" and loads the URL in
 * WebviewActivity with isPay set. On end it detaches the callback from WebviewActivity and submits
 * a failed-login event unless the stored login status is AccountLogin.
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

/** 
 *webview充值操作，登录结果回调
 */ 
class RechargeLoginCallback implements OperationCallback
{
  final Commplatform commplatform;

  RechargeLoginCallback(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }

  public void innerLoginSuccess(String token, String expires)
  {
  }

  public void operationEnd()
  {
    Logger.d("NdCommplatform", "RECHARGE -> login -> operationEnd");
    WebviewActivity.setNdCommCallback(null);
    // Any stored status other than AccountLogin, including other login kinds, is counted as a
    // failed login.
    if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.context).equals(LoginStatus.AccountLogin.toString()))
      GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
  }

/**
 * 登录成功后打开webview
 */
  public void operationSuccess(String result, String extra, int resultCode)
  {
    Logger.d("NdCommplatform", "expires = " + extra);
    Logger.d("NdCommplatform", "RECHARGE -> login -> operationSuccess");
    // saveSession runs before Commplatform.token is read into the URL below.
    this.commplatform.saveSession(result, extra);
    WebviewActivity.setNdCommCallback(null);
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(ServerUrl.getPortalONEHttpsAddr());
    localStringBuffer.append("/tpf/i/recharge.action");
    // Values are appended as they are, without URL encoding.
    localStringBuffer.append("?token=").append(Commplatform.token);
    localStringBuffer.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.context)));
    localStringBuffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.context));
    Logger.d("NdCommplatform", "RECHARGE url = " + ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/recharge.action");
    WebviewActivity.isPay = true;
    Intent localIntent = new Intent("showLoading_action");
    Commplatform.context.sendBroadcast(localIntent);
    WebviewActivity.loadURL(localStringBuffer.toString());
  }

  public void operationUnLock()
  {
  }
}
