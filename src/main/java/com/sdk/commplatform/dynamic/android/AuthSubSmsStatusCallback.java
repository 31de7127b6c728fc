package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.sms.ISendSmsStatusCallBack;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Handles the SMS send outcome. Each result is logged as an analytics event. Failure then goes to
 * openAuthSubPage and success to queryAuthSubExt, with the same context and listener.
 */
class AuthSubSmsStatusCallback implements ISendSmsStatusCallBack
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;

  AuthSubSmsStatusCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }

  public void sendSmsStatusFailed()
  {
    GAUtils.submitEvent("pay_smsapi_result", "shell", "failed");
    Logger.d("NdCommplatform", "send sms failed");
    this.commplatform.openAuthSubPage(this.context, this.listener);
  }

  public void sendSmsStatusSuccess()
  {
    GAUtils.submitEvent("pay_smsapi_result", "shell", "success");
    this.commplatform.queryAuthSubExt(this.context, this.listener);
  }
}
