/*
 * Receives an SMS code request outcome: a SendSmsResultModel with a transaction ID, or a bare
 * failure.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

public interface SendSmsCallback extends IRequestCallBack {
    void sendSmsFail();

    void sendSmsSuccess(SendSmsResultModel model);
}
