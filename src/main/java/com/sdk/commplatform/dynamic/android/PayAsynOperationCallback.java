/*
 * Turns the outcome of an asynchronous pay into one finish code for the game's pay listener, plus
 * timing and analytics reports. operationSuccess and operationEnd share the paid flag, so the
 * order of those calls decides whether a failure code is also sent. operationUnLock clears the
 * shared operation lock on Commplatform, and innerLoginSuccess stores the session from a login
 * made during the pay.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

/**
 * Async counterpart of the synchronous pay handler. It reports to payasyn.action and tags its
 * events "async".
 */
class PayAsynOperationCallback implements OperationCallback {
    final Commplatform outer;
    final MiscCallbackListener.OnPayProcessListener payListener;
    /**
     * Starts false and is only ever set to true, never reset, so one instance serves a single pay.
     */
    boolean paid;
    final BuyInfo buyInfo;
    final long startTime;

    PayAsynOperationCallback(Commplatform commplatform, long startTime, BuyInfo buyInfo, MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
        this.outer = commplatform;
        this.startTime = startTime;
        this.buyInfo = buyInfo;
        this.payListener = onPayProcessListener;
        paid = false;
    }

    @Override
    public void operationUnLock() {
        // Clears the static lock on Commplatform so a new operation can be started.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationSuccess(String result, String extra, int resultCode) {
        // Set first, so a later operationEnd skips the -18004 report and the "-1" timing once
        // success has arrived.
        this.paid = true;
        Logger.d("NdCommplatform", "uniPayAsyn -> operationSuccess resultCode = " + resultCode);
        long currentTimeMillis = System.currentTimeMillis();
        // Timing is reported as "0" for any resultCode, even one later mapped to a failure code.
        // For example, a startTime of 1000 and a now of 1350 reports "350".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        // Pending entries for the serial are cleared on every result, before the listener is
        // called.
        this.outer.deletePayMap(this.buyInfo.getSerial());
        this.outer.deletePayContextMap(this.buyInfo.getSerial());
        // Server codes map to listener codes: 0 stays 0, 20504 becomes -6004, 20505 becomes -4004,
        // and anything else becomes -18003. Each one is mirrored in an analytics event.
        if (resultCode == 0) {
            this.payListener.finishPayProcess(0);
            GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=0");
        } else if (resultCode == 20504) {
            this.payListener.finishPayProcess(-6004);
            GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-6004");
        } else if (resultCode == 20505) {
            this.payListener.finishPayProcess(-4004);
            GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-4004");
        } else {
            this.payListener.finishPayProcess(-18003);
            GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-18003");
        }

    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPayAsyn -> operationEnd");
        // Reaching the end without a success yields -18004 and a "-1" timing report.
        if (!this.paid) {
            this.payListener.finishPayProcess(-18004);
            GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-18004");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        }
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
        Logger.d("NdCommplatform", "uniPayAsyn -> login -> operationSuccess");
        // Only stores the session. It neither calls the listener nor touches paid.
        this.outer.saveSession(token, expires);
    }
}
