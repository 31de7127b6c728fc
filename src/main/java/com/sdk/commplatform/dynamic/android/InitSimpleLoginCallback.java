/*
 * Continues a foreground login once a simple init step completes. Success passes the listener to
 * platform.onLoginOnForeground. Failure first clears the static lock flag and then finishes the
 * listener with -12.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitSimpleLoginCallback implements InitSimpleCallBack{

    final Commplatform platform;
    final MiscCallbackListener.OnLoginProcessListener listener;
    InitSimpleLoginCallback(Commplatform commplatform,MiscCallbackListener.OnLoginProcessListener listener){
        platform = commplatform;
        this.listener = listener;
    }
    @Override
    public void InitSimpleSuccess() {
        platform.onLoginOnForeground(listener);
    }

    @Override
    public void InitSimpleFailed() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "Login operationUnLock");
        listener.finishLoginProcess(-12);
    }
}
