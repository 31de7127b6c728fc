/*
 * Delivers the checkPayFail outcome (-1, null) to the subscribe listener on the UI thread, posted
 * by SubscribeBundleResultCallback.
 */
package com.sdk.commplatform.dynamic.android;

class SubscribeBundleFailureRunnable implements Runnable {
    final SubscribeBundleResultCallback parent;

    SubscribeBundleFailureRunnable(SubscribeBundleResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.callback(-1, null);
    }
}
