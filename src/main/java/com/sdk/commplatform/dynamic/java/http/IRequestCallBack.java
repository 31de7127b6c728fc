package com.sdk.commplatform.dynamic.java.http;

/**
 * Failures that every request can meet. The interfaces in the callback packages add their own
 * results on top.
 */
public interface IRequestCallBack {
    void onConnectError(Object requestTag, int errorCode);

    void onHttpError(Object requestTag, int statusCode);

    void onRequestTimeout(Object requestTag);

    void onCanceled(Object requestTag);

    boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc);
}
