/*
 * Routes the result of the order query to the listener. Success, interface errors and failures go
 * through the UI thread when the stored context is an Activity, as checkPayAfter, checkPayError or
 * a plain -1, and otherwise run on the callback's thread. Connection, HTTP, timeout and cancel
 * errors call the listener with -1 and null directly. Every path except connection, HTTP and
 * timeout reports the elapsed time to /tpf/i/getOrder.action.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CheckPayResultCallback implements CheckPaySuccessCallback {
    final Commplatform outer;
    final CallbackListener listener;
    final Context context;
    /**
     * Millisecond start of the query; a query started at 5000 and answered at 5800 reports "800".
     */
    final long startTime;

    CheckPayResultCallback(Commplatform commplatform, CallbackListener callbackListener, Context context, long startTime) {
        this.outer = commplatform;
        this.listener = callbackListener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        // The log reads orderInfo.orderStatus, so the model must carry orderInfo.
        Logger.d("NdCommplatform", "checkPaySuccess:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus);
        long currentTimeMillis = System.currentTimeMillis();
        // Success is reported with "0" before the result is handed on; the error paths report "-1"
        // after handing it on.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        // Only an Activity context gets the UI-thread hop. With any other context, the platform
        // method runs on whatever thread made this call.
        if (this.context instanceof Activity) {
            this.outer.getActivity(this.context).runOnUiThread(new CheckPayAfterRunnable(this, checkPayResultModel));
        } else {
            this.outer.checkPayAfter(this.listener, checkPayResultModel);
        }
    }

    @Override
    public boolean onCommonInterfaceError(Object obj, int resultCode, String resultDesc) {
        if (this.context instanceof Activity) {
            this.outer.getActivity(this.context).runOnUiThread(new CheckPayErrorRunnable(this, resultCode));
        } else {
            this.outer.checkPayError(this.listener, resultCode);
        }
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        return false;
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "checkPaySuccess: checkPayFail");
        if (this.context instanceof Activity) {
            this.outer.getActivity(this.context).runOnUiThread(new CheckPayFailureRunnable(this));
        } else {
            this.listener.callback(-1, null);
        }
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void onConnectError(Object obj, int errorCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object obj, int statusCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onCanceled(Object obj) {
        // Cancel skips the Activity check and calls the listener on the callback's thread.
        this.listener.callback(-1, null);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void onRequestTimeout(Object obj) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        this.listener.callback(-1, null);
    }
}
