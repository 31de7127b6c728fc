/*
 * UI-thread step for a failed pay check; it tells the parent's listener -1 with null data.
 */
package com.sdk.commplatform.dynamic.android;

class CheckPayFailureRunnable implements Runnable {
    final CheckPayResultCallback parent;

    CheckPayFailureRunnable(CheckPayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.callback(-1, null);
    }
}
