/*
 * Receives a guest login outcome: a failure result code, or a model with token, expiry, login type
 * and account.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;

public interface GuestLoginCallback extends IRequestCallBack {
    void guestLoginFailure(int resultCode);

    void guestLoginSuccess(GuestLoginResultModel model);
}
