package com.sdk.commplatform.dynamic.android;

class Commplatform$36$1
  implements Runnable
{
  final Commplatform$36 outer;

  Commplatform$36$1(Commplatform$36 param36)
  {
    this.outer = param36;
  }

  /**
   * Runs on the UI thread and reports success as (0, 0).
   */
  public void run()
  {
    this.outer.cb.callback(0, 0);
  }
}
