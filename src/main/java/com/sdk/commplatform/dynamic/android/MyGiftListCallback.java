/*
 * Turns the result of a gift list request into a listener callback and a timing report. Success
 * passes 0 with the gift list, and every failure path passes -1 with null. Fail, cancel and common
 * interface errors also report the time since startTime for getSubGiftList.action, with "-1" or
 * the error code. Connect errors, HTTP errors and timeouts only call the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

class MyGiftListCallback implements GetMyGiftCallback
{
    final Commplatform platform;
    final CallbackListener listener;
    /**
     * Must be on the System.currentTimeMillis scale, since each report subtracts it from the
     * current time. A start of 2000 and an end of 2600 are reported as "600".
     */
    final long startTime;

    MyGiftListCallback(Commplatform platform, CallbackListener listener, long startTime)
    {
        this.platform = platform;
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public void getMyGiftFailure()
    {
        this.listener.callback(-1, null);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "-1");
    }

    @Override
    public void getMyGiftSuccess(MyGiftList<MyGiftInfo> giftList)
    {
        this.listener.callback(0, giftList);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "0");
    }

    @Override
    public void onCanceled(Object tag)
    {
        this.listener.callback(-1, null);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message)
    {
        this.listener.callback(-1, null);
        long now = System.currentTimeMillis();
        // The server's error code is sent as the result string instead of "-1".
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "" + errorCode);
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
