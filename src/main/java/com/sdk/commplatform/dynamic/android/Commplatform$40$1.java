package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

/**
 * Delivers the bundle list to the caller on the UI thread with result 0.
 */
class Commplatform$40$1 implements Runnable {
    final Commplatform$40 pkgInfoCallback;
    final BundleList list;

    Commplatform$40$1(Commplatform$40 pkgInfoCallback, BundleList bundleList) {
        this.pkgInfoCallback = pkgInfoCallback;
        this.list = bundleList;
    }

    @Override
    public void run() {
        this.pkgInfoCallback.cb.callback(0, this.list);
    }
}
