/*
 * Carries the bundle list onto the UI thread and passes it unchanged to the query's listener with
 * code 0. QueryBundleResultCallback does the same directly when its context is not an Activity.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

class QueryBundleSuccessRunnable implements Runnable {
    final QueryBundleResultCallback pkgInfoCallback;
    final BundleList list;

    QueryBundleSuccessRunnable(QueryBundleResultCallback pkgInfoCallback, BundleList bundleList) {
        this.pkgInfoCallback = pkgInfoCallback;
        this.list = bundleList;
    }

    @Override
    public void run() {
        this.pkgInfoCallback.cb.callback(0, this.list);
    }
}
