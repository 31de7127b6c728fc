package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Delivers the successful query result on the UI thread through Commplatform.checkPayAfter, with the
 * listener held by the outer callback.
 */
class QueryPaymentAfterRunnable
  implements Runnable
{
  final QueryPaymentResultCallback checkPayCallback;
  final CheckPayResultModel checkPayResultModel;

  QueryPaymentAfterRunnable(QueryPaymentResultCallback checkPayCallback, CheckPayResultModel checkPayResultModel)
  {
    this.checkPayCallback = checkPayCallback;
    this.checkPayResultModel = checkPayResultModel;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.commplatform.checkPayAfter(this.checkPayCallback.listener, this.checkPayResultModel);
  }
}
