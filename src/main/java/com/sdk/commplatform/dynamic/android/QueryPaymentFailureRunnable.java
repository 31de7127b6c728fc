package com.sdk.commplatform.dynamic.android;

/**
 * UI-thread form of the query failure, which reports -1 with null data.
 */
class QueryPaymentFailureRunnable
  implements Runnable
{
  final QueryPaymentResultCallback checkPayCallback;

  QueryPaymentFailureRunnable(QueryPaymentResultCallback param58)
  {
    this.checkPayCallback = param58;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.listener.callback(-1, null);
  }
}
