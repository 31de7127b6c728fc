/*
 * Receives an auto-login outcome: a failure result code, or a model with the token, expiry and
 * account.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * Result of /tpf/i/autoLogin.action.
 */
public interface AutoLoginRequestCallback extends IRequestCallBack {
    void autoLoginFail(int resultCode);

    void autoLoginSuccess(AutoLoginResultModel model);
}
