/*
 * Answer to the subscription check: AuthFail with a result code, or AuthSuccess.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface AuthSubscribe extends IRequestCallBack {
    void AuthFail(int resultCode);

    void AuthSuccess();
}
