package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * The pay page's side of the SMS code request: ConfirmPaySmsCallback hands the outcome on to it.
 */
public interface SendSmsToActivityCallback {
    void sendSmsFail();

    void sendSmsSuccess(SendSmsResultModel model);
}
