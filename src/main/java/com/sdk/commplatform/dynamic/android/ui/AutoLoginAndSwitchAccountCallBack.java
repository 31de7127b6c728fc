package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * What the auto-login prompt reports. unLocked comes first, once the prompt is done.
 */
public interface AutoLoginAndSwitchAccountCallBack {
    void autoLoginSuccess(AutoLoginResultModel result);

    void switchAccount();

    void autoLoginFail(int errorCode);

    void guestToAccount();

    void unLocked();
}
