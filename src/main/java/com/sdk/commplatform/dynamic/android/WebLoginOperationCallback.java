/*
 * Receives the result of the guest-upgrade web page opened by AutoLoginCallback and reports it
 * through that parent's platform and listener. Either success method stores the session and
 * finishes the listener with 0. operationEnd finishes with -12 when the persisted status is not
 * AccountLogin, and operationUnLock clears the static lock flag. Unlike the account login
 * callback, it reports no timing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class WebLoginOperationCallback implements OperationCallback {

    final AutoLoginCallback parent;

    WebLoginOperationCallback(AutoLoginCallback callback){
        parent = callback;
    }

    @Override
    public void innerLoginSuccess(String session, String expires) {
        Logger.d("NdCommplatform", "innerlogin operationSuccess expires = " + expires);
        parent.platform.saveSession(session, expires);
        parent.listener.finishLoginProcess(0);
    }

    @Override
    public void operationSuccess(String session, String expires, int accountType) {
        Logger.d("NdCommplatform", "login operationSuccess expires = " + expires);
        parent.platform.saveSession(session, expires);
        parent.listener.finishLoginProcess(0);
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "login operationEnd mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
        // The status is read from preferences, and the success methods here do not set it, so the
        // outcome depends on what the web flow stored.
        if(!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())){
            parent.listener.finishLoginProcess(-12);
        }
    }
}
