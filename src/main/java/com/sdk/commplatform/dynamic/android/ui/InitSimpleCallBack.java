package com.sdk.commplatform.dynamic.android.ui;

/**
 * An operation waiting for the simple init.
 */
public interface InitSimpleCallBack {
    void InitSimpleSuccess();

    void InitSimpleFailed();
}
