/*
 * Handles every outcome of a guest login request, and each outcome submits an analytics event.
 * Every failure path sets the persisted login status to NotLogin and finishes the listener, with
 * -12 on cancel and -10 on the connect, HTTP, timeout, interface and login errors. Cancel, login
 * failure and success post the elapsed time since startTime under the guestLogin path, while the
 * four network-style errors report no timing. Success updates the session, stores the account
 * type, account and GuestLogin status, sets the session lifetime and starts refresh before
 * finishing with 0. For an Activity context, the success and failure notices are posted to its UI
 * thread through small runnables.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class GuestLoginResultCallback implements GuestLoginCallback{

    final Commplatform platform;
    final long startTime;
    final Context context;
    /**
     * Left package-visible so GuestLoginSuccessRunnable and GuestLoginFailureRunnable can reach it
     * through their parent reference.
     */
    final MiscCallbackListener.OnLoginProcessListener listener;
    GuestLoginResultCallback(Commplatform commplatform,long startTime,Context context,MiscCallbackListener.OnLoginProcessListener listener){
        platform = commplatform;
        this.startTime = startTime;
        this.context = context;
        this.listener = listener;
    }
    @Override
    public void onCanceled(Object requestTag) {
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "canceled");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        listener.finishLoginProcess(-12);
        long endTime = System.currentTimeMillis();
        // The listener receives -12, but the report records the cancellation as "-1".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(endTime - startTime), "-1");
    }

    @Override
    public void onConnectError(Object requestTag, int statusCode) {
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "connect Error");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        listener.finishLoginProcess(-10);
    }

    @Override
    public void onHttpError(Object requestTag, int statusCode) {
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "http Error");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        listener.finishLoginProcess(-10);
    }

    @Override
    public void onRequestTimeout(Object requestTag) {
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "timeout");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        listener.finishLoginProcess(-10);
    }

    @Override
    public boolean onCommonInterfaceError(Object requestTag, int statusCode, String info) {
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "commonInterface Error");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        listener.finishLoginProcess(-10);
        // The listener is finished before the return, so it learns of the error whatever the
        // caller does with the returned value.
        return false;
    }

    @Override
    public void guestLoginFailure(int error) {
        //登录失败的操作
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "login failed");
        Logger.d("NdCommplatform", "ndLoginEx gusetloginFailure code = " + error);
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        // Only an Activity offers runOnUiThread; any other context has finishLoginProcess called
        // directly on the current thread.
        if (context instanceof Activity) {
            platform.getActivity(context).runOnUiThread(new GuestLoginFailureRunnable(this));
        } else {
            listener.finishLoginProcess(-10);
        }
        long endTime = System.currentTimeMillis();
        // The report is made after the notice is posted, so the runnable may run before or after
        // it; the error code is the result, so error 3 is sent as "3".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(endTime - startTime), ""+error);
    }

    @Override
    public void guestLoginSuccess(GuestLoginResultModel result) {
        GAUtils.submitEvent("pay_gamelogin_result", "guest", "login success");
        Logger.d("NdCommplatform", "ndLoginEx gusetloginSuccess");
        long endTime = System.currentTimeMillis();
        // Success timing is taken before the session, preference and refresh work below, so that
        // local work is not part of the reported duration.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(endTime - startTime), "0");
        platform.updateSession(result.token, result.expires);
        SDKSharePreference.setLoginAccountType(Commplatform.appContext, result.loginType);
        SDKSharePreference.setLoginAccount(Commplatform.appContext, result.account);
        // All three preferences are written before the listener is notified, so a listener that
        // reads them sees the GuestLogin status.
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
        // The cast to long comes before the multiply, so the product cannot overflow int. For
        // example, expires 2 gives 2 × 3600 × 1000 = 7,200,000 ms.
        platform.sessionValidTime = ((long) result.expires) * 3600 * 1000;
        // The order is: store the lifetime, start refresh, then notify the listener last.
        platform.startSessionRefresh();
        if (context instanceof Activity) {
            platform.getActivity(context).runOnUiThread(new GuestLoginSuccessRunnable(this));
        } else {
            listener.finishLoginProcess(0);
        }
    }
}
