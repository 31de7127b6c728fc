/*
 * UI-thread step after the auth-sub page succeeds: it stores the page's expiry through
 * SDKSharePreference, then tells the outer callback's listener 0, 0.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

class AuthSubPageSuccessRunnable
  implements Runnable
{
  final AuthSubPageCallback outer;
  final String expires;

  AuthSubPageSuccessRunnable(AuthSubPageCallback outer, String expires)
  {
    this.outer = outer;
    this.expires = expires;
  }

  public void run()
  {
    SDKSharePreference.setAuthSubExpireTime(this.outer.context, this.expires);
    this.outer.listener.callback(0, 0);
  }
}
