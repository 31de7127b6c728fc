/*
 * Turns the result of a sub-bundle list request into a listener callback and a timing report.
 * Success passes 0 with the bundle list, and every failure path passes -1 with null. Fail, cancel
 * and common interface errors also report the time since startTime for getSubBundle.action, with
 * "-1" or the error code. Connect errors, HTTP errors and timeouts only call the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;

class MyBundleListCallback implements GetPkgListCallback
{
    final Commplatform platform;
    final CallbackListener listener;
    /**
     * Must be on the System.currentTimeMillis scale, since each report subtracts it from the
     * current time. A start of 1000 and an end of 1420 are reported as "420".
     */
    final long startTime;

    MyBundleListCallback(Commplatform platform, CallbackListener listener, long startTime)
    {
        this.platform = platform;
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public void getPkgListFail()
    {
        this.listener.callback(-1, null);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubBundle.action", String.valueOf(now - this.startTime), "-1");
    }

    @Override
    public void getPkgListSuccess(MyBundleList<MyBundleInfo> bundleList)
    {
        this.listener.callback(0, bundleList);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubBundle.action", String.valueOf(now - this.startTime), "0");
    }

    @Override
    public void onCanceled(Object tag)
    {
        this.listener.callback(-1, null);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubBundle.action", String.valueOf(now - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message)
    {
        this.listener.callback(-1, null);
        long now = System.currentTimeMillis();
        // The server's error code is sent as the result string instead of "-1".
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubBundle.action", String.valueOf(now - this.startTime), "" + errorCode);
        // Returns false after the listener has already been told of the failure.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int errorCode)
    {
        // No timing report is sent for connect, HTTP or timeout failures.
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int statusCode)
    {
        this.listener.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag)
    {
        this.listener.callback(-1, null);
    }
}
