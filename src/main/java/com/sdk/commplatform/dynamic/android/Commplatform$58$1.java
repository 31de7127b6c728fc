package com.sdk.commplatform.dynamic.android;

/**
 * Carries the interface error code onto the UI thread, then hands it with the listener to
 * Commplatform.checkPayError.
 */
class Commplatform$58$1
  implements Runnable
{
  final Commplatform$58 checkPayCallback;
  final int code;

  Commplatform$58$1(Commplatform$58 param58, int paramInt)
  {
    this.checkPayCallback = param58;
    this.code = paramInt;
  }

  @Override
  public void run()
  {
    this.checkPayCallback.commplatform.checkPayError(this.checkPayCallback.listener, this.code);
  }
}
