/*
 * UI-thread step for a successful pay check: it hands the parent's listener and the returned model
 * to the platform's checkPayAfter.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class CheckPayAfterRunnable implements Runnable {
    final CheckPayResultCallback parent;
    final CheckPayResultModel checkPayResultModel;

    CheckPayAfterRunnable(CheckPayResultCallback parent, CheckPayResultModel checkPayResultModel) {
        this.parent = parent;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        // The listener is read through the parent, so it is the one given to
        // CheckPayResultCallback.
        this.parent.outer.checkPayAfter(this.parent.listener, this.checkPayResultModel);
    }
}
