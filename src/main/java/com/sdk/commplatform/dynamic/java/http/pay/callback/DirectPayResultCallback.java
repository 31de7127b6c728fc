package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * The pay page's side of a direct pay: ConfirmPayCallback hands the outcome on to it.
 */
public interface DirectPayResultCallback {
    void directPayFail(int errorCode);

    void directPaySuccess(UnipayExtResultModel model);
}
