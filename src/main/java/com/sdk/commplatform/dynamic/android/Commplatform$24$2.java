package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the check-failure result (-1, null) on the UI thread.
 */
class Commplatform$24$2 implements Runnable {
    final Commplatform$24 parent;

    Commplatform$24$2(Commplatform$24 commplatform$24) {
        this.parent = commplatform$24;
    }

    @Override
    public void run() {
        this.parent.listener.callback(-1, null);
    }
}
