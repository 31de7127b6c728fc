/*
 * Passes the result of an account login screen on to the game's login listener. On success it
 * stores the session through the platform and finishes the listener with 0. It then posts the
 * elapsed time since startTime under the loginPage path with result "0". When the operation ends
 * and the stored login status is not AccountLogin, it finishes with -12, submits a failure event
 * and posts the elapsed time with result "-1". operationUnLock clears the static lock flag on
 * Commplatform.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class AccountLoginOperationCallback implements OperationCallback{

    final Commplatform platform;
    final MiscCallbackListener.OnLoginProcessListener listener;
    /**
     * Wall-clock milliseconds from the caller, subtracted from System.currentTimeMillis() to give
     * the reported duration; for example, a start of 1000 and an end of 3500 is reported as
     * "2500".
     */
    final long startTime;
    AccountLoginOperationCallback(Commplatform commplatform,MiscCallbackListener.OnLoginProcessListener listener,long startTime){
        platform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
    }
    /**
     * Empty here, so only operationSuccess stores a session for this screen.
     */
    @Override
    public void innerLoginSuccess(String session, String expires) {
    }

    @Override
    public void operationSuccess(String session, String expires, int accountType) {
        Logger.d("NdCommplatform", "login operationSuccess expires = " + expires);
        platform.saveSession(session, expires);
        listener.finishLoginProcess(0);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(endTime - startTime),"0");
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "login operationEnd mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
        // The check reads the persisted preference and no field of this object, so the outcome
        // depends on the status the login screen stored before ending.
        if(!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())){
            listener.finishLoginProcess(-12);
            GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
            long endTime = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(endTime - startTime), "-1");
        }
    }
}
