package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the bundle query failure on the UI thread.
 */
class Commplatform$40$2 implements Runnable {
    final Commplatform$40 pkgInfoCallback;

    Commplatform$40$2(Commplatform$40 pkgInfoCallback) {
        this.pkgInfoCallback = pkgInfoCallback;
    }

    @Override
    public void run() {
        this.pkgInfoCallback.cb.callback(-1, null);
    }
}
