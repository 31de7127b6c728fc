package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the check-failure result (-1, null) on the UI thread.
 */
class Commplatform$26$2 implements Runnable {
    final Commplatform$26 parent;

    Commplatform$26$2(Commplatform$26 commplatform$26) {
        this.parent = commplatform$26;
    }

    @Override
    public void run() {
        this.parent.listener.callback(-1, null);
    }
}
