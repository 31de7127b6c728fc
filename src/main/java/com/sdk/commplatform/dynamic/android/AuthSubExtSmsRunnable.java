/*
 * Posted to the UI thread by authSubFailed, this passes the server's failure message and the
 * original listener to sendAuthSubSms.
 */
package com.sdk.commplatform.dynamic.android;

class AuthSubExtSmsRunnable
  implements Runnable
{
  final AuthSubExtCallback outer;
  final String message;

  AuthSubExtSmsRunnable(AuthSubExtCallback outer, String message)
  {
    this.outer = outer;
    this.message = message;
  }

  public void run()
  {
    this.outer.commplatform.sendAuthSubSms(this.outer.context, this.message, this.outer.listener);
  }
}
