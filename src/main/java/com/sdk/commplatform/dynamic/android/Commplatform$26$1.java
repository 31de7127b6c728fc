package com.sdk.commplatform.dynamic.android;

/**
 * Carries the error code so that checkSubscribeBundleError runs on the UI thread.
 */
class Commplatform$26$1 implements Runnable {
    final Commplatform$26 parent;
    final int resultCode;

    Commplatform$26$1(Commplatform$26 commplatform$26, int i) {
        this.parent = commplatform$26;
        this.resultCode = i;
    }

    @Override
    public void run() {
        this.parent.outer.checkSubscribeBundleError(this.parent.listener, this.resultCode);
    }
}
