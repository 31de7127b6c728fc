/*
 * Delivers the balance success on the UI thread, posted by VirtualBalanceCallback when its context
 * is an Activity.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

class VirtualBalanceSuccessRunnable
  implements Runnable
{
  final VirtualBalanceCallback outer;
  final GetVirtualBalanceModel model;

  VirtualBalanceSuccessRunnable(VirtualBalanceCallback outer, GetVirtualBalanceModel model)
  {
    this.outer = outer;
    this.model = model;
  }

  public void run()
  {
    // Code 0, with the model's gameCoinBalance as the result.
    this.outer.listener.callback(0, this.model.gameCoinBalance);
  }
}
