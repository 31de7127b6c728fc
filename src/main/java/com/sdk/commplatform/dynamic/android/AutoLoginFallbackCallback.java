/*
 * Handles an automatic login without timing or reporting. A failure hands the listener to
 * platform.fallbackLogin. A success stores the token and expiry and finishes the listener with 0.
 * Switch-account and guest-upgrade requests are ignored, and unLocked clears the static lock flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AutoLoginFallbackCallback implements AutoLoginAndSwitchAccountCallBack{

    final Commplatform platform;
    final MiscCallbackListener.OnLoginProcessListener listener;
    AutoLoginFallbackCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener){
        platform = commplatform;
        this.listener = listener;
    }

    //返回码
    @Override
    public void autoLoginFail(int errorCode) {
        // The error code is not examined, so every failure code takes the same fallback path.
        platform.fallbackLogin(listener);
    }

    @Override
    public void autoLoginSuccess(AutoLoginResultModel resultModel) {
        platform.saveSession(resultModel.token, String.valueOf(resultModel.expires));
        listener.finishLoginProcess(0);
    }


    /**
     * Empty, so a switch-account request never reaches the listener through this callback.
     */
    @Override
    public void switchAccount() {

    }

    @Override
    public void guestToAccount() {

    }

    @Override
    public void unLocked() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }
}
