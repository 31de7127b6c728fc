package com.sdk.commplatform.dynamic.android;

/**
 * Carries the error code so that checkPayError runs on the UI thread.
 */
class CheckPayErrorRunnable implements Runnable {
    final CheckPayResultCallback parent;
    final int resultCode;

    CheckPayErrorRunnable(CheckPayResultCallback commplatform$24, int i) {
        this.parent = commplatform$24;
        this.resultCode = i;
    }

    @Override
    public void run() {
        this.parent.outer.checkPayError(this.parent.listener, this.resultCode);
    }
}
