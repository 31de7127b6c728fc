/*
 * Continues a buy-app call once SDK init finishes. On success it opens the buy page with the same
 * listener; on failure it clears the shared operation lock and reports -1, -10.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class BuyAppInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final CallbackListener cb;

    BuyAppInitCallback(Commplatform commplatform, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.cb = callbackListener;
    }

    @Override
    public void InitSimpleSuccess() {
        this.platform.openBuyAppPage(this.cb);
    }

    @Override
    public void InitSimpleFailed() {
        // The static lock is cleared before the listener is told of the failure.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "buyApp operationUnLock");
        this.cb.callback(-1, -10);
    }
}
