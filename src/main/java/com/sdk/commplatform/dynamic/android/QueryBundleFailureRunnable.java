/*
 * Answers the bundle query's listener with (-1, null) when posted to the UI thread after a failed
 * query.
 */
package com.sdk.commplatform.dynamic.android;

class QueryBundleFailureRunnable implements Runnable {
    final QueryBundleResultCallback pkgInfoCallback;

    QueryBundleFailureRunnable(QueryBundleResultCallback pkgInfoCallback) {
        this.pkgInfoCallback = pkgInfoCallback;
    }

    @Override
    public void run() {
        this.pkgInfoCallback.cb.callback(-1, null);
    }
}
