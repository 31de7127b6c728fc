/*
 * Implements OperationCallback so that only operationUnLock acts: it clears the static
 * Commplatform.operationLocked flag, the same flag UnsubscribeBundleInitCallback clears when init
 * fails.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Used only to release the operation lock. The success, end and inner-login callbacks are ignored.
 */
class UnsubscribeBundleOperationCallback implements OperationCallback {
    final Commplatform outer;

    UnsubscribeBundleOperationCallback(Commplatform commplatform) {
        this.outer = commplatform;
    }

    @Override
    public void operationUnLock() {
        // The flag is static, so this one write releases the lock for every Commplatform caller;
        // no listener is answered here.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationSuccess(String result, String extra, int resultCode) {
    }

    @Override
    public void operationEnd() {
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
    }
}
