package com.sdk.commplatform.dynamic.android;

/**
 * UI-thread form of the query failure, which reports -1 with null data.
 */
class Commplatform$58$2
  implements Runnable
{
  final Commplatform$58 checkPayCallback;

  Commplatform$58$2(Commplatform$58 param58)
  {
    this.checkPayCallback = param58;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.listener.callback(-1, null);
  }
}
