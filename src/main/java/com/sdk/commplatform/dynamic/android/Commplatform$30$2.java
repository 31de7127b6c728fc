package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the balance failure (-1, null) on the UI thread.
 */
class Commplatform$30$2
  implements Runnable
{
  final Commplatform$30 outer;

  Commplatform$30$2(Commplatform$30 param30)
  {
    this.outer = param30;
  }

  public void run()
  {
    this.outer.listener.callback(-1, null);
  }
}
