/*
 * Waits on a simple SDK init before unsubscribing a bundle. On success it sends the unsubscribe
 * request with the stored bundle id, type, extra and context. On failure it only clears the static
 * operation lock.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class UnsubscribeBundleInitCallback implements InitSimpleCallBack {
    final Commplatform outer;
    final Context context;
    final String extra;
    final String bundleID;
    final int type;

    UnsubscribeBundleInitCallback(Commplatform commplatform, String bundleID, int type, String extra, Context context) {
        this.outer = commplatform;
        this.bundleID = bundleID;
        this.type = type;
        this.extra = extra;
        this.context = context;
    }

    @Override
    public void InitSimpleSuccess() {
        this.outer.sendUnsubscribeBundleRequest(this.bundleID, this.type, this.extra, this.context);
    }

    @Override
    public void InitSimpleFailed() {
        // No listener is held here, so the failure is only logged. The log text names
        // subscribeBundle.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
    }
}
