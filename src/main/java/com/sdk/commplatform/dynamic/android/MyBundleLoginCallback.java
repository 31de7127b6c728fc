/*
 * Continues a my-bundle request after a login. On success it saves the session from the user name
 * and token, then calls queryMyBundle with the shared bundleContext and the same listener. When
 * the login operation ends, it reports -1 with null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyBundleLoginCallback implements OperationCallback {
    final Commplatform platform;
    final CallbackListener cb;

    MyBundleLoginCallback(Commplatform commplatform, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.cb = callbackListener;
    }

    @Override
    public void operationSuccess(String userName, String token, int resultCode) {
        Logger.d("NdCommplatform", "getMyBundle login -> operationSuccess");
        this.platform.saveSession(userName, token);
        // The listener given at construction is passed on, so the query's own result goes straight
        // to the original caller.
        this.platform.queryMyBundle(Commplatform.bundleContext, this.cb);
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "getMyBundle login -> operationEnd");
        this.cb.callback(-1, null);
    }

    @Override
    public void operationUnLock() {
    }

    @Override
    public void innerLoginSuccess(String userName, String token) {
    }
}
