/*
 * Answers the payment query's listener with (-1, null) once posted to the UI thread after a failed
 * order check.
 */
package com.sdk.commplatform.dynamic.android;

class QueryPaymentFailureRunnable
  implements Runnable
{
  final QueryPaymentResultCallback checkPayCallback;

  QueryPaymentFailureRunnable(QueryPaymentResultCallback checkPayCallback)
  {
    this.checkPayCallback = checkPayCallback;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.listener.callback(-1, null);
  }
}
