/*
 * UI-thread step for a pay-check interface error: it passes the parent's listener and the server
 * result code to checkPayError.
 */
package com.sdk.commplatform.dynamic.android;

class CheckPayErrorRunnable implements Runnable {
    final CheckPayResultCallback parent;
    final int resultCode;

    CheckPayErrorRunnable(CheckPayResultCallback parent, int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.parent.outer.checkPayError(this.parent.listener, this.resultCode);
    }
}
