/*
 * Turns each outcome of the confirm-pay request into one timing report followed by one call on the
 * caller's DirectPayResultCallback. The success hook and the six failure hooks all follow this
 * pattern. They differ only in the event name, where operDesc comes from and which code reaches
 * the caller. Every report reads the static timestamps held by UniPayExtPageActivity. Every
 * failure report also reads the platform's stored unipayExtResult, so both must be set before any
 * hook fires.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Relays the direct pay confirmation to the callback and reports "confirmPaySuccess" or
 * "confirmPayFailed".
 */
class ConfirmPayCallback implements DirectPayCallback
{
    /**
     * Read only for its stored unipayExtResult on the failure paths.
     */
    final Commplatform platform;
    /**
     * Gets exactly one directPaySuccess or directPayFail per hook, always after the report is
     * sent.
     */
    final DirectPayResultCallback callback;

    ConfirmPayCallback(Commplatform platform, DirectPayResultCallback callback)
    {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void directPayFail()
    {
        // Every failure path reports operDesc from platform.unipayExtResult, which must be
        // non-null here. The duration comes from the static timestamps in UniPayExtPageActivity,
        // not from this request.
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), this.platform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public void directPaySuccess(UnipayExtResultModel model)
    {
        // Success reports operDesc from the returned model instead of the stored result.
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPaySuccess", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), model.operDesc);
        // The caller receives the same model whose operDesc was just reported.
        this.callback.directPaySuccess(model);
    }

    @Override
    public void onCanceled(Object tag)
    {
        // Duration example: confirmPayBeginTime 1000 and finishOperTime 1450 report the text
        // "450".
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), this.platform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message)
    {
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), this.platform.unipayExtResult.operDesc);
        // Only this path passes the server's error code on and returns true. Every other failure
        // passes -1.
        this.callback.directPayFail(errorCode);
        // ConfirmPaySmsCallback and ExchangeResultCallback return false from this same hook.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode)
    {
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), this.platform.unipayExtResult.operDesc);
        // The connection errorCode is dropped, so the caller cannot tell this apart from a cancel
        // or a timeout.
        this.callback.directPayFail(-1);
    }

    @Override
    public void onHttpError(Object tag, int statusCode)
    {
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), this.platform.unipayExtResult.operDesc);
        // The HTTP statusCode is not passed on either.
        this.callback.directPayFail(-1);
    }

    @Override
    public void onRequestTimeout(Object tag)
    {
        RecordDataUtil.reportData2(Commplatform.context, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.confirmPayBeginTime), this.platform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }
}
