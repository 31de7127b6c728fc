/*
 * Receives a direct pay outcome: the UnipayExtResultModel on success, or a failure carrying no
 * error code.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

public interface DirectPayCallback extends IRequestCallBack {
    void directPayFail();

    void directPaySuccess(UnipayExtResultModel model);
}
