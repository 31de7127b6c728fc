/*
 * Receives the package-bundle query result and answers its CallbackListener with (0, bundleList)
 * on success or (-1, null) on any failure. The explicit success and failure results each report
 * elapsed milliseconds to "/tpf/i/queryBundle.action". When the context is an Activity, the answer
 * is posted to its UI thread through QueryBundleSuccessRunnable or QueryBundleFailureRunnable;
 * otherwise it is given on the calling thread. Interface errors and cancels answer directly and
 * also report, while connection, HTTP and timeout errors answer without reporting.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

class QueryBundleResultCallback implements GetPkgInfoCallback {
    final Commplatform platform;
    final CallbackListener cb;
    final long beginTime;
    final Context context;

    QueryBundleResultCallback(Commplatform commplatform, CallbackListener callbackListener, long beginTime, Context context) {
        this.platform = commplatform;
        this.cb = callbackListener;
        this.beginTime = beginTime;
        this.context = context;
    }

    @Override
    public void getPkgInfoSuccess(BundleList<BundleInfo> bundleList) {
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", System.currentTimeMillis() - this.beginTime + "", "0");
        // Only an Activity context is routed through getActivity; any other Context gets the
        // answer on whatever thread delivered this result.
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new QueryBundleSuccessRunnable(this, bundleList));
        } else {
            this.cb.callback(0, bundleList);
        }
    }

    @Override
    public void getPkgInfoFail() {
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", System.currentTimeMillis() - this.beginTime + "", "-1");
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new QueryBundleFailureRunnable(this));
        } else {
            this.cb.callback(-1, null);
        }
    }

    @Override
    public boolean onCommonInterfaceError(Object obj, int resultCode, String message) {
        this.cb.callback(-1, null);
        // The interface's own code becomes the status, e.g. a resultCode of 2 is reported as "2".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", System.currentTimeMillis() - this.beginTime + "", resultCode + "");
        return false;
    }

    @Override
    public void onConnectError(Object obj, int errorCode) {
        this.cb.callback(-1, null);
    }

    @Override
    public void onHttpError(Object obj, int statusCode) {
        this.cb.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object obj) {
        this.cb.callback(-1, null);
    }

    @Override
    public void onCanceled(Object obj) {
        this.cb.callback(-1, null);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", System.currentTimeMillis() - this.beginTime + "", "-1");
    }
}
