package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Holds the query result so that checkSubscribeBundleAfter can run with it on the Activity's UI
 * thread.
 */
class Commplatform$26$3 implements Runnable {
    final Commplatform$26 parent;
    final CheckPayResultModel checkPayResultModel;

    Commplatform$26$3(Commplatform$26 commplatform$26, CheckPayResultModel checkPayResultModel) {
        this.parent = commplatform$26;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        this.parent.outer.checkSubscribeBundleAfter(this.parent.listener, this.checkPayResultModel);
    }
}
