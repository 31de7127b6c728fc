/*
 * Receives the outcome of uploading the stored direct-pay records. Only a successful upload
 * deletes the rows named "directpay" from the second record table, so after any failure, timeout,
 * cancel or error those rows stay in the table.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

class DirectPayRecordUploadCallback implements RecordDataCallback
{
    final Commplatform platform;

    DirectPayRecordUploadCallback(Commplatform platform)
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
        // Returns false for every common interface error and takes no other action.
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

    @Override
    public void recordDataSuccess(String result)
    {
        // Deletion happens only after the server reports success, so a failed request never
        // removes records.
        RecordDataTable2Adapter.deleteByName(Commplatform.context, "directpay");
    }
}
