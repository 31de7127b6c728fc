/*
 * Handles the answer to the order check that follows a bundle subscription. A success goes to the
 * platform's checkSubscribeBundleAfter and a server error to checkSubscribeBundleError, while
 * checkPayFail gives the listener (-1, null). Each of these three is posted to the UI thread when
 * the context is an Activity and called directly otherwise. Transport errors, cancel and timeout
 * answer (-1, null) directly. Time elapsed since startTime is recorded under
 * "/tpf/i/getOrder.action", as "0" for success and "-1" otherwise, except on connect, HTTP and
 * timeout errors.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubscribeBundleResultCallback implements CheckPaySuccessCallback {
    final Commplatform outer;
    final CallbackListener listener;
    final Context context;
    final long startTime;

    SubscribeBundleResultCallback(Commplatform commplatform, CallbackListener callbackListener, Context context, long startTime) {
        this.outer = commplatform;
        this.listener = callbackListener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPaySuccess operResultCode =  " + checkPayResultModel.operResultCode);
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // queues it. When it is queued, the statistic below may be recorded before the listener is
        // told.
        if (this.context instanceof Activity) {
            this.outer.getActivity(this.context).runOnUiThread(new SubscribeBundleAfterRunnable(this, checkPayResultModel));
        } else {
            this.outer.checkSubscribeBundleAfter(this.listener, checkPayResultModel);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed milliseconds: startTime 1,000 and now 1,350 give "350". reportData counts this
        // under the pair of operation and "0".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "0");
    }

    @Override
    public boolean onCommonInterfaceError(Object obj, int resultCode, String resultDesc) {
        if (this.context instanceof Activity) {
            this.outer.getActivity(this.context).runOnUiThread(new SubscribeBundleErrorRunnable(this, resultCode));
        } else {
            this.outer.checkSubscribeBundleError(this.listener, resultCode);
        }
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        return false;
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPayFail");
        if (this.context instanceof Activity) {
            this.outer.getActivity(this.context).runOnUiThread(new SubscribeBundleFailureRunnable(this));
        } else {
            this.listener.callback(-1, null);
        }
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    /**
     * Unlike checkPayFail, this handler and the next ones call the listener on the calling thread.
     * Only onCanceled among them records a statistic.
     */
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
