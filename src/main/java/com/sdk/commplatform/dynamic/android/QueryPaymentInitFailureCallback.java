/*
 * Ends a payment query whose simple init failed by answering the listener with (-1, null). Its
 * success method does nothing, so it serves only the failure branch, where
 * QueryPaymentInitCallback calls it.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

class QueryPaymentInitFailureCallback
  implements InitSimpleCallBack
{
  final Commplatform commplatform;
  final CallbackListener listener;

  QueryPaymentInitFailureCallback(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }

  @Override
  public void InitSimpleFailed()
  {
    this.listener.callback(-1, null);
  }

  @Override
  public void InitSimpleSuccess()
  {
  }
}
