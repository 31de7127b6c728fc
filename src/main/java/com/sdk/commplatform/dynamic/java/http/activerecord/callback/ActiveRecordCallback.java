/*
 * Result callback for the statistics upload: a failure gets the code and message, success the
 * reply's operDesc.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ActiveRecordCallback extends IRequestCallBack {
    void ActiveRecordFail(int resultCode, String message);

    void ActiveRecordSuccess(String result);
}
