/*
 * Posted to the UI thread by SubscribeBundleResultCallback.onCommonInterfaceError, it carries that
 * error's result code to the platform's checkSubscribeBundleError.
 */
package com.sdk.commplatform.dynamic.android;

class SubscribeBundleErrorRunnable implements Runnable {
    final SubscribeBundleResultCallback parent;
    final int resultCode;

    SubscribeBundleErrorRunnable(SubscribeBundleResultCallback parent, int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Platform and listener are read from the parent callback when this runs.
        this.parent.outer.checkSubscribeBundleError(this.parent.listener, this.resultCode);
    }
}
