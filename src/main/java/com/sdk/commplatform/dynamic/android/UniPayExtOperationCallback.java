/*
 * Receives the results of the direct-pay operation. operationSuccess sets operationSucceeded,
 * records "0" under "/tpf/i/directPay.action" and passes the parsed PayResult with code 0 or
 * -18003. operationEnd sends -18004 and records "-1" only when no success came first. Unlocking
 * clears the static payLocked flag, and an inner login saves the session.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;

class UniPayExtOperationCallback implements OperationCallback
{
    final Commplatform platform;
    final long startTime;
    final CallbackListener listener;
    /**
     * Guards operationEnd's fallback, which works only when operationSuccess arrives before
     * operationEnd.
     */
    boolean operationSucceeded = false;

    UniPayExtOperationCallback(Commplatform platform, long startTime, CallbackListener listener)
    {
        this.platform = platform;
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public void innerLoginSuccess(String result, String extra)
    {
        Logger.d("NdCommplatform", "uniPayExt -> login -> operationSuccess");
        this.platform.saveSession(result, extra);
    }

    @Override
    public void operationEnd()
    {
        Logger.d("NdCommplatform", "uniPayExt -> operationEnd");
        if (!this.operationSucceeded)
        {
            this.listener.callback(-18004, null);
            long now = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/directPay.action", String.valueOf(now - this.startTime), "-1");
        }
    }

    @Override
    public void operationSuccess(String result, String extra, int resultCode)
    {
        this.operationSucceeded = true;
        Logger.d("NdCommplatform", "uniPayExt -> operationSuccess resultCode = " + resultCode);
        long now = System.currentTimeMillis();
        // Recorded as "0" whenever a result arrives, even when resultCode is nonzero and the
        // listener gets -18003.
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/directPay.action", String.valueOf(now - this.startTime), "0");
        PayResult payResult = this.platform.parsePayResult(result);
        if (resultCode == 0)
        {
            this.listener.callback(0, payResult);
            return;
        }
        // A nonzero code, for example 5, still hands over the parsed PayResult, with -18003 as the
        // code.
        this.listener.callback(-18003, payResult);
    }

    @Override
    public void operationUnLock()
    {
        Commplatform.payLocked = false;
        Logger.d("NdCommplatform", "uniPayExt -> operationUnLock");
    }
}
