/*
 * Carries a pay-check result model to wherever run is executed and hands it, with the parent
 * callback's listener, to Commplatform.checkSubscribeBundleAfter. The parent's outer platform and
 * listener are read when run executes, not at construction.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class SubscribeBundleAfterRunnable implements Runnable {
    final SubscribeBundleResultCallback parent;
    final CheckPayResultModel checkPayResultModel;

    SubscribeBundleAfterRunnable(SubscribeBundleResultCallback parent, CheckPayResultModel checkPayResultModel) {
        this.parent = parent;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        this.parent.outer.checkSubscribeBundleAfter(this.parent.listener, this.checkPayResultModel);
    }
}
