/*
 * Holds an exchange request until a simple init finishes. On success it sends the stored text,
 * context and listener to sendExchangeRequest, and on failure it reports -1 with false to the
 * listener without sending anything.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

class ExchangeInitCallback implements InitSimpleCallBack {
    final Commplatform outer;
    final Context context;
    final CallbackListener listener;
    final String text;

    ExchangeInitCallback(Commplatform commplatform, String text, Context context, CallbackListener callbackListener) {
        this.outer = commplatform;
        this.text = text;
        this.context = context;
        this.listener = callbackListener;
    }

    @Override
    public void InitSimpleSuccess() {
        this.outer.sendExchangeRequest(this.text, this.context, this.listener);
    }

    @Override
    public void InitSimpleFailed() {
        this.listener.callback(-1, false);
    }
}
