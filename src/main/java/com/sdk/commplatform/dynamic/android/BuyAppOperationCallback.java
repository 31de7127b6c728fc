/*
 * Receives the outcome of the buy-app page. operationSuccess marks the result as delivered,
 * reports the elapsed time and server code to /tpf/i/subapplication.action, and maps the code onto
 * the listener. operationEnd sends -1, -10 only when no success came first. operationUnLock clears
 * the shared lock, and an inner login saves the session.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class BuyAppOperationCallback implements OperationCallback {
    /**
     * Guards against a second result: once operationSuccess has run, operationEnd sends nothing.
     */
    boolean resultDelivered = false;
    final Commplatform platform;
    final long beginTime;
    final CallbackListener cb;

    BuyAppOperationCallback(Commplatform commplatform, long beginTime, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.beginTime = beginTime;
        this.cb = callbackListener;
    }

    @Override
    public void operationSuccess(String userName, String token, int resultCode) {
        this.resultDelivered = true;
        Logger.d("NdCommplatform", "buyApp -> operationSuccess resultCode = " + resultCode);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
        // Map the server result code to the SDK's callback error code
        if (resultCode == 0) {
            this.cb.callback(0, 0);
        } else if (resultCode == 2605) {
            this.cb.callback(-1, -23004);
        } else if (resultCode == 2608 || resultCode == 9993 || resultCode == 9994) {
            // For example, a server code of 9993 reaches the listener as -1, -28003, and any code
            // not listed, such as 1, becomes -1, -10.
            this.cb.callback(-1, -28003);
        } else if (resultCode == 9995) {
            this.cb.callback(-1, -10011);
        } else {
            this.cb.callback(-1, -10);
        }
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "buyApp -> operationEnd");
        if (!this.resultDelivered) {
            this.cb.callback(-1, -10);
            // The fallback report uses "-1" as its result code, while a delivered result reports
            // the server code itself.
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", System.currentTimeMillis() - this.beginTime + "", "-1");
        }
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void innerLoginSuccess(String token, String time) {
        Logger.d("NdCommplatform", "buyApp -> login -> operationSuccess");
        this.platform.saveSession(token, time);
    }
}
