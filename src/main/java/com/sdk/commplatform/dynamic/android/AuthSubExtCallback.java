/*
 * Receives the outcome of the authSubExt request and routes it. Success stores the expiry and
 * reports 0 to the listener, while a server failure sends an SMS carrying the returned message.
 * Cancel and each network or interface error end in openAuthSubPage, the error cases through a
 * UI-thread runnable that first shows a toast. Most paths also report the time since startTime and
 * a result code to /tpf/i/authSubExt.action.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AuthSubExtCallback implements AuthSubCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  /**
   * Start of the request in milliseconds; each report sends now minus this, so a request started
   * at 1000 and finished at 1350 reports "350".
   */
  final long startTime;

  AuthSubExtCallback(Commplatform commplatform, Context context, CallbackListener listener, long startTime)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
    this.startTime = startTime;
  }

  public void authSubFailed(int resultCode, String message)
  {
    // The log line, the failed:<code> analytics event and the timing report all happen on the
    // callback's thread, before the hand-off to the UI thread.
    Logger.d("NdCommplatform", "authSubExt authSubFailed resultCode=" + resultCode);
    GAUtils.submitEvent("shell_authsub_result", "online", "failed:" + resultCode);
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/authSubExt.action", String.valueOf(System.currentTimeMillis() - this.startTime), "" + resultCode);
    // The SMS is sent from the UI thread of the activity found for the stored context, with the
    // server's message and the same listener.
    this.commplatform.getActivity(this.context).runOnUiThread(new AuthSubExtSmsRunnable(this, message));
  }

  public void authSubSuccess(String expires)
  {
    Logger.d("NdCommplatform", "authSubExt authSubSuccess");
    GAUtils.submitEvent("shell_authsub_result", "online", "success");
    SDKSharePreference.setAuthSubExpireTime(this.context, expires);
    this.listener.callback(0, 0);
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/authSubExt.action", String.valueOf(System.currentTimeMillis() - this.startTime), "0");
  }

  public void onCanceled(Object requestTag)
  {
    Logger.d("NdCommplatform", "authSubExt onCanceled");
    // Cancel calls openAuthSubPage directly on the callback's thread and shows no toast.
    this.commplatform.openAuthSubPage(this.context, this.listener);
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/authSubExt.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
  }

  public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc)
  {
    Logger.d("NdCommplatform", "authSubExt onCommonInterfaceError");
    this.commplatform.getActivity(this.context).runOnUiThread(new AuthSubExtInterfaceErrorRunnable(this));
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/authSubExt.action", String.valueOf(System.currentTimeMillis() - this.startTime), "" + resultCode);
    return false;
  }

  /**
   * Connection, HTTP and timeout errors send no timing report; they only log and hand off to a
   * UI-thread runnable.
   */
  public void onConnectError(Object requestTag, int errorCode)
  {
    Logger.d("NdCommplatform", "authSubExt onConnectError");
    this.commplatform.getActivity(this.context).runOnUiThread(new AuthSubExtConnectErrorRunnable(this));
  }

  public void onHttpError(Object requestTag, int statusCode)
  {
    Logger.d("NdCommplatform", "authSubExt onHttpError");
    this.commplatform.getActivity(this.context).runOnUiThread(new AuthSubExtHttpErrorRunnable(this));
  }

  public void onRequestTimeout(Object requestTag)
  {
    Logger.d("NdCommplatform", "authSubExt onRequestTimeout");
    this.commplatform.getActivity(this.context).runOnUiThread(new AuthSubExtTimeoutRunnable(this));
  }
}
