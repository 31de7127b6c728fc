package com.sdk.commplatform.dynamic.android.ui;

/**
 * What a page reports: its bridge calls operationSuccess and innerLoginSuccess, and leaving the
 * page calls operationUnLock, then operationEnd.
 */
public interface OperationCallback {
    void operationUnLock();

    void operationSuccess(String result, String extra, int resultCode);

    void operationEnd();

    void innerLoginSuccess(String token, String expires);
}
