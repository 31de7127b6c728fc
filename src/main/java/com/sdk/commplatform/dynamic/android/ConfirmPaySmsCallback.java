package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

class ConfirmPaySmsCallback
  implements SendSmsCallback
{
  final Commplatform commplatform;
  final SendSmsToActivityCallback callback;

  ConfirmPaySmsCallback(Commplatform paramCommplatform, SendSmsToActivityCallback paramSendSmsToActivityCallback)
  {
    this.commplatform = paramCommplatform;
    this.callback = paramSendSmsToActivityCallback;
  }

  @Override
  public void onCanceled(Object paramObject)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public boolean onCommonInterfaceError(Object paramObject, int paramInt, String paramString)
  {
    this.callback.sendSmsFail();
    return false;
  }

  @Override
  public void onConnectError(Object paramObject, int paramInt)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void onHttpError(Object paramObject, int paramInt)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void onRequestTimeout(Object paramObject)
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void sendSmsFail()
  {
    this.callback.sendSmsFail();
  }

  @Override
  public void sendSmsSuccess(SendSmsResultModel paramSendSmsResultModel)
  {
    // The result model is passed through unchanged, so a null model reaches the activity callback
    // as null.
    this.callback.sendSmsSuccess(paramSendSmsResultModel);
  }
}
