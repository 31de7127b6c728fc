/*
 * Waits on a simple SDK init before a bundle subscription. On success it opens the subscribe page
 * with the context, bundle id, key and listener it was built with. On failure the operation ends
 * there.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubscribeBundleInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final String bundleId;
    final String bundleKey;
    final CallbackListener cb;
    final Context context;

    SubscribeBundleInitCallback(Commplatform commplatform, Context context, String bundleId, String bundleKey, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.context = context;
        this.bundleId = bundleId;
        this.bundleKey = bundleKey;
        this.cb = callbackListener;
    }

    @Override
    public void InitSimpleSuccess() {
        this.platform.openSubscribeBundlePage(this.context, this.bundleId, this.bundleKey, this.cb);
    }

    @Override
    public void InitSimpleFailed() {
        // No page is opened on this path, so the static operation lock is cleared before the
        // listener hears (-1, -10).
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
        this.cb.callback(-1, -10);
    }
}
