package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the check-failure result (-1, null) on the UI thread.
 */
class CheckPayFailureRunnable implements Runnable {
    final CheckPayResultCallback parent;

    CheckPayFailureRunnable(CheckPayResultCallback commplatform$24) {
        this.parent = commplatform$24;
    }

    @Override
    public void run() {
        this.parent.listener.callback(-1, null);
    }
}
