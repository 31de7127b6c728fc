/*
 * Forwards the SMS-sending request's outcome to the activity callback. Every failure hook,
 * including the request-level errors, becomes a single sendSmsFail with its codes and descriptions
 * dropped, and a success passes the model through.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

class ConfirmPaySmsCallback
  implements SendSmsCallback
{
  final Commplatform commplatform;
  /**
   * Each hook calls this exactly once and does nothing else.
   */
  final SendSmsToActivityCallback callback;

  ConfirmPaySmsCallback(Commplatform commplatform, SendSmsToActivityCallback callback)
  {
    this.commplatform = commplatform;
    this.callback = callback;
  }

  @Override
  public void onCanceled(Object requestTag)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc)
  {
    this.callback.sendSmsFail();
    // Returns false after reporting, as ExchangeResultCallback does, while ConfirmPayCallback
    // returns true here.
    return false;
  }

  @Override
  public void onConnectError(Object requestTag, int errorCode)
  {
    // The errorCode is not passed on.
    this.callback.sendSmsFail();
  }

  @Override
  public void onHttpError(Object requestTag, int statusCode)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void onRequestTimeout(Object requestTag)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void sendSmsFail()
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void sendSmsSuccess(SendSmsResultModel model)
  {
    // The result model is passed through unchanged, so a null model reaches the activity callback
    // as null.
    this.callback.sendSmsSuccess(model);
  }
}
