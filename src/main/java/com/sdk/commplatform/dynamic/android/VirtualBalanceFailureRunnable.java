package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the balance failure (-1, null) on the UI thread.
 */
class VirtualBalanceFailureRunnable
  implements Runnable
{
  final VirtualBalanceCallback outer;

  VirtualBalanceFailureRunnable(VirtualBalanceCallback outer)
  {
    this.outer = outer;
  }

  public void run()
  {
    this.outer.listener.callback(-1, null);
  }
}
