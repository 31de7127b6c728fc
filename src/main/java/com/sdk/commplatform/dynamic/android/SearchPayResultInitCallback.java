/*
 * Defers a subscribe-bundle request until a simple init finishes. Success sends the stored text,
 * context and listener to Commplatform.sendSubscribeBundleRequest. Failure answers the listener
 * with (-1, null) and sends nothing.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

class SearchPayResultInitCallback implements InitSimpleCallBack {
    final Commplatform outer;
    final Context context;
    final CallbackListener listener;
    final String text;

    SearchPayResultInitCallback(Commplatform commplatform, String text, Context context, CallbackListener callbackListener) {
        this.outer = commplatform;
        this.text = text;
        this.context = context;
        this.listener = callbackListener;
    }

    @Override
    public void InitSimpleSuccess() {
        this.outer.sendSubscribeBundleRequest(this.text, this.context, this.listener);
    }

    @Override
    public void InitSimpleFailed() {
        this.listener.callback(-1, null);
    }
}
