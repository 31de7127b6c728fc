/*
 * Tracks the outcome of one pay operation started at startTime. operationSuccess marks it paid and
 * reports the elapsed milliseconds to "/tpf/i/pay.action" with status "0". It then removes the
 * order's serial from both pay maps on the Commplatform and ends the pay process with 0 or -18003,
 * depending on resultCode. operationEnd ends it with -18004 and reports "-1" only when no success
 * came first, so a success is not followed by a second, failing result. operationUnLock clears the
 * shared lock flag, and a login inside the flow saves the session.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class PayOperationCallback implements OperationCallback {
    final Commplatform outer;
    final MiscCallbackListener.OnPayProcessListener payListener;
    /**
     * Set only by operationSuccess and read by operationEnd; it starts false for each new
     * operation.
     */
    boolean paid;
    final BuyInfo buyInfo;
    final long startTime;

    PayOperationCallback(Commplatform commplatform, long startTime, BuyInfo buyInfo, MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
        this.outer = commplatform;
        this.startTime = startTime;
        this.buyInfo = buyInfo;
        this.payListener = onPayProcessListener;
        this.paid = false;
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationSuccess(String result, String extra, int resultCode) {
        this.paid = true;
        Logger.d("NdCommplatform", "uniPay -> operationSuccess resultCode = " + resultCode);
        // Elapsed time is now minus startTime, e.g. a start of 1000 and a now of 3500 is reported
        // as "2500".
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/pay.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        this.outer.deletePayMap(this.buyInfo.getSerial());
        this.outer.deletePayContextMap(this.buyInfo.getSerial());
        // Only 0 counts as success; any other code, for example 5 or -1, is passed on as -18003.
        if (resultCode == 0) {
            this.payListener.finishPayProcess(0);
            GAUtils.submitEvent("pay_gamerequest_result", "sync", "resultCode=0");
            return;
        }
        this.payListener.finishPayProcess(-18003);
        GAUtils.submitEvent("pay_gamerequest_result", "sync", "resultCode=-18003");
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPay -> operationEnd");
        if (!this.paid) {
            this.payListener.finishPayProcess(-18004);
            GAUtils.submitEvent("pay_gamerequest_result", "sync", "resultCode=-18004");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/pay.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        }
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
        Logger.d("NdCommplatform", "uniPay -> login -> operationSuccess");
        this.outer.saveSession(token, expires);
    }
}
