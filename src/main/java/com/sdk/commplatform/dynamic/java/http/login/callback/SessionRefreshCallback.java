/*
 * Receives a session refresh outcome: a failure code, or the new token and expires value passed
 * directly.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface SessionRefreshCallback extends IRequestCallBack {
    void sessionRefreshFailure(int resultCode);

    void sessionRefreshSuccess(String token, int expires);
}
