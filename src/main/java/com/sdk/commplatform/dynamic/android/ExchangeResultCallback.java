/*
 * Reduces every exchange outcome to a listener callback of 0 or -1 with a boolean. Request tags,
 * status codes and descriptions are all dropped.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.ExchangeCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Handles the exchange request: an accepted code gives (0, true), every failure (-1, false).
 */
class ExchangeResultCallback implements ExchangeCallback {

    final CallbackListener listener;

    ExchangeResultCallback(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void exchangeSuccess() {
        listener.callback(0, true);
    }

    @Override
    public void exchangeFail(int resultCode) {
        // The only place a failure code survives, since the listener sees -1 for it as for any
        // other failure.
        Logger.d("NdCommplatform", "exchange failed resultCode = " + resultCode);
        listener.callback(-1, false);
    }

    @Override
    public void onConnectError(Object requestTag, int errorCode) {
        // The connection errorCode is discarded without logging.
        listener.callback(-1, false);
    }

    @Override
    public void onHttpError(Object requestTag, int statusCode) {
        // The statusCode is neither logged nor passed on.
        listener.callback(-1, false);
    }

    @Override
    public void onRequestTimeout(Object requestTag) {
        listener.callback(-1, false);
    }

    @Override
    public void onCanceled(Object requestTag) {
        listener.callback(-1, false);
    }

    @Override
    public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc) {
        listener.callback(-1, false);
        // Returns false after the listener has already been told.
        return false;
    }
}
