package com.sdk.commplatform.dynamic.android;

/**
 * Carries the interface error code onto the UI thread, then hands it with the listener to
 * Commplatform.checkPayError.
 */
class QueryPaymentErrorRunnable
  implements Runnable
{
  final QueryPaymentResultCallback checkPayCallback;
  final int code;

  QueryPaymentErrorRunnable(QueryPaymentResultCallback param58, int paramInt)
  {
    this.checkPayCallback = param58;
    this.code = paramInt;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.commplatform.checkPayError(this.checkPayCallback.listener, this.code);
  }
}
