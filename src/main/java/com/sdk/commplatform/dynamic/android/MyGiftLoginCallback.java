/*
 * Continues a gift list request after a login. On success it saves the session and calls getMyGift
 * with the shared token and the same listener. When the login operation ends, it reports -1 with
 * null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftLoginCallback implements OperationCallback
{
    final Commplatform platform;
    final CallbackListener listener;

    MyGiftLoginCallback(Commplatform platform, CallbackListener listener)
    {
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void innerLoginSuccess(String result, String extra)
    {
    }

    @Override
    public void operationEnd()
    {
        Logger.d("NdCommplatform", "getMyGift login -> operationEnd");
        this.listener.callback(-1, null);
    }

    @Override
    public void operationSuccess(String result, String extra, int resultCode)
    {
        Logger.d("NdCommplatform", "getMyGift login -> operationSuccess");
        this.platform.saveSession(result, extra);
        // Commplatform.token is read after saveSession returns, so the request uses whatever token
        // is set at that point.
        this.platform.getMyGift(Commplatform.token, this.listener);
    }

    @Override
    public void operationUnLock()
    {
    }
}
