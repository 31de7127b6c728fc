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

  QueryPaymentErrorRunnable(QueryPaymentResultCallback checkPayCallback, int code)
  {
    this.checkPayCallback = checkPayCallback;
    this.code = code;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.commplatform.checkPayError(this.checkPayCallback.listener, this.code);
  }
}
