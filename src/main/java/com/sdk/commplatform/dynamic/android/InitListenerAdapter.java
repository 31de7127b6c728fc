/*
 * Maps the flag passed to finishInitProcess onto a code pair for the wrapped CallbackListener. It
 * logs the flag first and calls the listener exactly once per call.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Adapts init completion to a CallbackListener. destroy and addCallbackListener do nothing here.
 */
class InitListenerAdapter extends OnInitCompleteListener {
    final Commplatform outer;
    /**
     * The only collaborator the shown methods call.
     */
    final CallbackListener listener;

    InitListenerAdapter(Commplatform commplatform, CallbackListener callbackListener) {
        this.outer = commplatform;
        this.listener = callbackListener;
    }

    public void destroy() {
    }

    public void addCallbackListener(CallbackListener callbackListener) {
    }

    @Override
    public void finishInitProcess(int ndFlag) {
        Logger.d("NdCommplatform", "finishInitProcess ndFlag = " + ndFlag);
        // Flag 0 maps to (0, 0) and flag 2 maps to (-9991, -5). Flag 1 and any other value both
        // give (-9990, -5).
        if (ndFlag == 0) {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag1");
            // InitSuccessRunnable and InitUpdatePromptRunnable pass flag 0 when init completes
            // without entering the update flow.
            this.listener.callback(0, 0);
        } else if (ndFlag == 2) {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag2");
            // InitResultRunnable passes flag 2 when its result code is "-1".
            this.listener.callback(-9991, -5);
        } else if (ndFlag == 1) {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag3");
            // Same result as the fallback below, where only the log label differs. The labels
            // number branches rather than flags.
            this.listener.callback(-9990, -5);
        } else {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag4");
            this.listener.callback(-9990, -5);
        }
    }
}
