/*
 * Supplies the active record upload with a callback in which every method does nothing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;

/**
 * Active record callback that ignores every outcome, including the server's result.
 */
class ActiveRecordUploadCallback implements ActiveRecordCallback
{
    final Commplatform platform;

    ActiveRecordUploadCallback(Commplatform platform)
    {
        this.platform = platform;
    }

    @Override
    public void ActiveRecordFail(int errorCode, String message)
    {
    }

    @Override
    public void ActiveRecordSuccess(String result)
    {
    }

    @Override
    public void onCanceled(Object tag)
    {
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message)
    {
        // Reports false for an interface error, the same value each other callback in this package
        // returns from this method.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int errorCode)
    {
    }

    @Override
    public void onHttpError(Object tag, int statusCode)
    {
    }

    @Override
    public void onRequestTimeout(Object tag)
    {
    }
}
