/*
 * Receives an order check outcome: the parsed CheckPayResultModel on success, or a failure
 * carrying no code.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

public interface CheckPaySuccessCallback extends IRequestCallBack {
    void checkPaySuccess(CheckPayResultModel model);

    void checkPayFail();
}
