/*
 * Tracks whether the auth-sub page reported success, so that when the page ends the listener gets
 * -1, -28004 only if no success came first. Success itself is handed to the UI thread, which
 * stores the expiry and reports 0.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AuthSubPageCallback implements OperationCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  /**
   * Set only by operationSuccess; operationEnd must come after it for the failure report to be
   * skipped.
   */
  boolean success;

  AuthSubPageCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
    this.success = false;
  }

  public void innerLoginSuccess(String token, String expires)
  {
  }

  public void operationEnd()
  {
    Logger.d("NdCommplatform", "isSuccess=" + this.success);
    if (!this.success)
      this.listener.callback(-1, -28004);
  }

  public void operationSuccess(String result, String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess resultCode=" + resultCode);
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess expires=" + expires);
    this.success = true;
    this.commplatform.getActivity(this.context).runOnUiThread(new AuthSubPageSuccessRunnable(this, expires));
  }

  public void operationUnLock()
  {
  }
}
