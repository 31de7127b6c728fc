/*
 * Implements the record-data upload callback with empty bodies, so no upload outcome, whether
 * success, failure or transport error, changes state or reaches any listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

/**
 * Record data upload callback that ignores every outcome. Nothing is deleted or signalled on
 * success or failure.
 */
class RecordDataUploadCallback implements RecordDataCallback
{
    final Commplatform platform;

    RecordDataUploadCallback(Commplatform platform)
    {
        this.platform = platform;
    }

    @Override
    public void onCanceled(Object tag)
    {
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message)
    {
        // Returns false, the same value the other interface-error handlers in this package return.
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

    @Override
    public void recordDataFailed(int errorCode, String message)
    {
    }

    /**
     * The result string is dropped unread.
     */
    @Override
    public void recordDataSuccess(String result)
    {
    }
}
