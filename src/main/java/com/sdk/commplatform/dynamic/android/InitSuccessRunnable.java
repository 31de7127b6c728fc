/*
 * Posted to the UI thread when init succeeds with no update to offer; it tells the init callback
 * that the process finished with status 0.
 */
package com.sdk.commplatform.dynamic.android;

class InitSuccessRunnable implements Runnable {
    final InitFinishRunnable initTask;

    InitSuccessRunnable(InitFinishRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        Commplatform.initCallback.finishInitProcess(0);
    }
}
