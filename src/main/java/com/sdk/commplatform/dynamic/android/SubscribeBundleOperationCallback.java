/*
 * Receives the results of the subscribe-bundle page once it is open. operationSuccess maps the
 * server result to a listener code and sets resultDelivered. operationEnd sends a generic failure
 * only if no result was delivered, so an end that follows a success adds no second callback. Both
 * record the time elapsed since beginTime under "subbundle.action". An inner login on the page
 * updates the session and restarts its refresh.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class SubscribeBundleOperationCallback implements OperationCallback {
    /**
     * Set by operationSuccess and read by operationEnd to skip its fallback failure.
     */
    boolean resultDelivered = false;
    final Commplatform platform;
    final long beginTime;
    final CallbackListener cb;

    SubscribeBundleOperationCallback(Commplatform commplatform, long beginTime, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.beginTime = beginTime;
        this.cb = callbackListener;
    }

    @Override
    public void operationSuccess(String userName, String token, int resultCode) {
        // Records the raw server code, so 2605 is counted as "2605" even though the listener gets
        // -23004.
        RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
        this.resultDelivered = true;
        // Map the server result code to the SDK's callback error code
        if (resultCode == 0) {
            Logger.d("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationSuccess");
            this.cb.callback(0, 0);
        } else if (resultCode == 2605) {
            this.cb.callback(-1, -23004);
        } else if (resultCode == 2608 || resultCode == 9993 || resultCode == 9994) {
            this.cb.callback(-1, -28003);
        } else if (resultCode == 9995) {
            this.cb.callback(-1, -10011);
        } else {
            this.cb.callback(-1, -10);
        }
    }

    @Override
    public void operationEnd() {
        if (!this.resultDelivered) {
            Logger.d("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationEnd");
            this.cb.callback(-1, -10);
            RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", System.currentTimeMillis() - this.beginTime + "", "-1");
        }
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void innerLoginSuccess(String token, String time) {
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
        this.platform.updateSession(token, Integer.parseInt(time));
        // time is in hours: "2" gives 2 × 3,600,000 = 7,200,000 ms. The long literal keeps large
        // values from overflowing int. A non-numeric time makes parseInt throw.
        this.platform.sessionValidTime = Integer.parseInt(time) * 3600000L;
        this.platform.startSessionRefresh();
    }
}
