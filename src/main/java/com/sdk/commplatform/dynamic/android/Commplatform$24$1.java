package com.sdk.commplatform.dynamic.android;

/**
 * Carries the error code so that checkPayError runs on the UI thread.
 */
class Commplatform$24$1 implements Runnable {
    final Commplatform$24 parent;
    final int resultCode;

    Commplatform$24$1(Commplatform$24 commplatform$24, int i) {
        this.parent = commplatform$24;
        this.resultCode = i;
    }

    @Override
    public void run() {
        this.parent.outer.checkPayError(this.parent.listener, this.resultCode);
    }
}
