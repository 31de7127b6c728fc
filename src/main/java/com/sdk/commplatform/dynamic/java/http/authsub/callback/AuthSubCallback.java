/*
 * Result callback for the subscription checks: a failure gets the code and message, success the
 * expires text.
 */
package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface AuthSubCallback extends IRequestCallBack {
    void authSubFailed(int resultCode, String message);

    void authSubSuccess(String expires);
}
