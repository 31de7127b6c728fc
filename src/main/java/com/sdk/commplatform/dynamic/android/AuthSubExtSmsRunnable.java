package com.sdk.commplatform.dynamic.android;

class AuthSubExtSmsRunnable
  implements Runnable
{
  final AuthSubExtCallback outer;
  final String message;

  AuthSubExtSmsRunnable(AuthSubExtCallback param33, String paramString)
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
