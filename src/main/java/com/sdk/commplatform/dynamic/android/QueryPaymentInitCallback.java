package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Sends a payment query once the simple init has succeeded; its failure is answered by
 * QueryPaymentInitFailureCallback, and the query is not sent.
 */
class QueryPaymentInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final String orderId;
    final Context context;
    final CallbackListener listener;

    QueryPaymentInitCallback(Commplatform platform, String orderId, Context context, CallbackListener listener) {
        this.platform = platform;
        this.orderId = orderId;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void InitSimpleSuccess() {
        platform.sendQueryPayment(orderId, context, listener);
    }

    @Override
    public void InitSimpleFailed() {
        new QueryPaymentInitFailureCallback(platform, listener).InitSimpleFailed();
    }
}
