/*
 * Delivers the result of the authSub request to the listener: 0, 0 on success, and -1, -28004 on
 * each failure, cancel or network error. Success, server failure, cancel and interface error also
 * report the time since beginTime to /tpf/i/authSub.action. Connection, HTTP and timeout errors
 * report nothing.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;

class AuthSubResultCallback implements AuthSubscribe {
    final Commplatform platform;
    final CallbackListener cb;
    /**
     * Millisecond time the request began; every timing report sends now minus this value.
     */
    final long beginTime;
    final Context context;

    AuthSubResultCallback(Commplatform commplatform, CallbackListener callbackListener, long beginTime, Context context) {
        this.platform = commplatform;
        this.cb = callbackListener;
        this.beginTime = beginTime;
        this.context = context;
    }

    @Override
    public void AuthFail(int resultCode) {
        this.cb.callback(-1, -28004);
        // The server result code is reported as text, so code 2605 arriving after 420 ms sends
        // "420" and "2605".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
    }

    @Override
    public void AuthSuccess() {
        this.cb.callback(0, 0);
        // The value from checkSubscribeValue for this context is stored after the listener has
        // already been called with 0.
        SDKSharePreference.setCheckSubscribe(this.context, this.platform.checkSubscribeValue(this.context));
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", System.currentTimeMillis() - this.beginTime + "", "0");
    }

    @Override
    public void onCanceled(Object obj) {
        this.cb.callback(-1, -28004);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", System.currentTimeMillis() - this.beginTime + "", "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object obj, int resultCode, String message) {
        this.cb.callback(-1, -28004);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
        return false;
    }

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
