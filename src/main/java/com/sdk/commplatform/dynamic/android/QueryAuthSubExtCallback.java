/*
 * Receives the result of the extended auth-sub query and answers a CallbackListener with (0, 0) on
 * success or (-1, -28004) on failure. Success stores the returned time as the auth-sub expiry in
 * shared preferences, then answers on the UI thread via QueryAuthSubExtSuccessRunnable. An
 * explicit failure passes its code and message to QueryAuthSubExtFailureRunnable on the UI thread,
 * which may retry by SMS instead of answering. Cancel, interface, connection, HTTP and timeout
 * errors answer at once on the calling thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class QueryAuthSubExtCallback implements AuthSubCallback {
    final Commplatform platform;
    final CallbackListener cb;
    final long beginTime;
    final Context context;

    QueryAuthSubExtCallback(Commplatform commplatform, CallbackListener callbackListener, long beginTime, Context context) {
        this.platform = commplatform;
        this.cb = callbackListener;
        this.beginTime = beginTime;
        this.context = context;
    }

    @Override
    public void onCanceled(Object obj) {
        this.cb.callback(-1, -28004);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", System.currentTimeMillis() - this.beginTime + "", "-1");
    }

    @Override
    public void authSubSuccess(String time) {
        GAUtils.submitEvent("shell_authsub_result", "sms", "success");
        Logger.d("NdCommplatform", "authSubSuccess");
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", System.currentTimeMillis() - this.beginTime + "", "0");
        // Saved before the UI-thread answer is posted, so the expiry is already stored when the
        // listener hears of success.
        SDKSharePreference.setAuthSubExpireTime(this.context, time);
        this.platform.getActivity(this.context).runOnUiThread(new QueryAuthSubExtSuccessRunnable(this));
    }

    @Override
    public void authSubFailed(int resultCode, String message) {
        GAUtils.submitEvent("shell_authsub_result", "sms", "failed:" + resultCode);
        Logger.d("NdCommplatform", "authSubFailed resultCode=" + resultCode);
        // The server's code itself is reported as the status, e.g. 9905 becomes "9905".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
        this.platform.getActivity(this.context).runOnUiThread(new QueryAuthSubExtFailureRunnable(this, resultCode, message));
    }

    @Override
    public boolean onCommonInterfaceError(Object obj, int resultCode, String message) {
        this.cb.callback(-1, -28004);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
        return false;
    }

    /**
     * Connection, HTTP and timeout errors answer the listener without reporting any timing.
     */
    @Override
    public void onConnectError(Object obj, int errorCode) {
        this.cb.callback(-1, -28004);
    }

    @Override
    public void onHttpError(Object obj, int statusCode) {
        this.cb.callback(-1, -28004);
    }

    @Override
    public void onRequestTimeout(Object obj) {
        this.cb.callback(-1, -28004);
    }
}
