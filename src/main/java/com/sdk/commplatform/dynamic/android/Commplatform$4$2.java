package com.sdk.commplatform.dynamic.android;

/**
 * Reports init success on the UI thread when no update is offered.
 */
class Commplatform$4$2 implements Runnable {
    final Commplatform$4 initTask;

    Commplatform$4$2(Commplatform$4 initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        Commplatform.initCallback.finishInitProcess(0);
    }
}
