package com.sdk.commplatform.dynamic.android;

class Commplatform$33$5
  implements Runnable
{
  final Commplatform$33 outer;
  final String message;

  Commplatform$33$5(Commplatform$33 param33, String paramString)
  {
    this.outer = param33;
    this.message = paramString;
  }

  /**
   * Runs on the UI thread and passes the server's failure message on with the listener.
   */
  public void run()
  {
    this.outer.commplatform.sendAuthSubSms(this.outer.context, this.message, this.outer.listener);
  }
}
