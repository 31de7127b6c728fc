/*
 * Reacts to the user's answer to an update prompt during init. Dismissing an optional update
 * stores whether a dynamic update is still needed, marks init as done in preferences and finishes
 * init with 0. It then applies the init result and runs the post-init work. Cancelling a mandatory
 * update only finishes init with 1.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitUpdateCallback implements UpdateToSdkCallback {
    final Commplatform platform;
    final OnInitCompleteListener listener;
    final InitResultModel model;
    InitUpdateCallback(Commplatform commplatform,OnInitCompleteListener listener,InitResultModel model){
        platform = commplatform;
        this.listener = listener;
        this.model = model;
    }
    @Override
    public void tipsUpdateCancel(boolean isNeedUpdate) {
        platform.isNeedForceUpdateDynamic = isNeedUpdate;
        Logger.d("NdCommplatform", "isNeed dynamic app update = " + isNeedUpdate);
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        // The listener hears 0 before handleInitResult and afterInitSuccess run, so the game sees
        // init complete before the result is applied.
        listener.finishInitProcess(0);
        platform.handleInitResult(model);
        platform.afterInitSuccess();
    }

    @Override
    public void mandatoryUpdateCancel(){
        listener.finishInitProcess(1);
    }
}
