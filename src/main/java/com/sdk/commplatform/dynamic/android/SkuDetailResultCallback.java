/*
 * Receives the outcome of a SKU detail query and hands it to the listener held from construction.
 * A populated result goes straight to listener.callback with code 0 and the skuDetailList. Cancel,
 * interface, connection, HTTP, timeout and explicit failure each pass the listener to
 * Commplatform.notifySkuDetailFailure. Nothing here posts to a UI thread, so the success path
 * calls the listener on whichever thread delivers the callback, unlike the Activity-aware query
 * callbacks in this package.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Relays SKU detail results to the listener. Every failure path goes through
 * notifySkuDetailFailure.
 */
class SkuDetailResultCallback implements QuerySkuDetailCallback
{
    final Commplatform platform;
    final CallbackListener listener;

    SkuDetailResultCallback(Commplatform platform, CallbackListener listener)
    {
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void onCanceled(Object tag)
    {
        // Cancellation counts as a failure, not as a separate outcome.
        this.platform.notifySkuDetailFailure(this.listener);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message)
    {
        this.platform.notifySkuDetailFailure(this.listener);
        // The error code and message are not passed on, and false matches the other
        // interface-error handlers here.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int errorCode)
    {
        this.platform.notifySkuDetailFailure(this.listener);
    }

    @Override
    public void onHttpError(Object tag, int statusCode)
    {
        this.platform.notifySkuDetailFailure(this.listener);
    }

    @Override
    public void onRequestTimeout(Object tag)
    {
        this.platform.notifySkuDetailFailure(this.listener);
    }

    @Override
    public void querySkuDetailFail()
    {
        this.platform.notifySkuDetailFailure(this.listener);
    }

    @Override
    public void querySkuDetailSuccess(SkuDetailResultModel model)
    {
        Logger.d("NdCommplatform", "getSkuDetails querySkuDetailSuccess");
        // A null model or a total of 0 counts as failure, so the listener gets 0 only with at
        // least one SKU. Only total is checked, not skuDetailList.
        if ((model != null) && (model.total > 0))
        {
            // Success carries the list itself: total 3 gives callback(0, skuDetailList).
            this.listener.callback(0, model.skuDetailList);
            return;
        }
        Logger.d("NdCommplatform", "model is null or totol is 0");
        this.platform.notifySkuDetailFailure(this.listener);
    }
}
