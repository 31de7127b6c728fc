/*
 * Posted to the UI thread so the listener hears of a successful auth-sub query there, always with
 * (0, 0).
 */
package com.sdk.commplatform.dynamic.android;

class QueryAuthSubExtSuccessRunnable
  implements Runnable
{
  final QueryAuthSubExtCallback outer;

  QueryAuthSubExtSuccessRunnable(QueryAuthSubExtCallback outer)
  {
    this.outer = outer;
  }

  public void run()
  {
    this.outer.cb.callback(0, 0);
  }
}
