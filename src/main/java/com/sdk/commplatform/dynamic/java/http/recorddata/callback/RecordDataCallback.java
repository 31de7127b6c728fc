/*
 * Gets the upload outcome: a failure code whose message may be null, or the reply's operDesc text.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface RecordDataCallback extends IRequestCallBack {
    void recordDataFailed(int resultCode, String message);

    void recordDataSuccess(String result);
}
