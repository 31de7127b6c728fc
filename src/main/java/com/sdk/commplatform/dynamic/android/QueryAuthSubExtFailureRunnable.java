/*
 * Runs on the UI thread to settle a failed auth-sub query by its result code. 9903 is answered as
 * success (0, 0). 9905 hands the message to Commplatform.sendAuthSubSms with the same listener
 * instead of answering. 9995 and every other code show a toast and answer (-1, -28004), with 9995
 * getting its own toast text.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class QueryAuthSubExtFailureRunnable
  implements Runnable
{
  final QueryAuthSubExtCallback outer;
  final int resultCode;
  final String message;

  QueryAuthSubExtFailureRunnable(QueryAuthSubExtCallback outer, int resultCode, String message)
  {
    this.outer = outer;
    this.resultCode = resultCode;
    this.message = message;
  }

  public void run()
  {
    if (this.resultCode == 9903)
    {
      this.outer.cb.callback(0, 0);
      return;
    }
    if (this.resultCode == 9905)
    {
      this.outer.platform.sendAuthSubSms(this.outer.context, this.message, this.outer.cb);
      return;
    }
    if (this.resultCode == 9995)
    {
      PlatformTools.showToast(this.outer.context, R.string.toast_user_not_exist);
      this.outer.cb.callback(-1, -28004);
      return;
    }
    PlatformTools.showToast(this.outer.context, R.string.toast_authsub_failed);
    this.outer.cb.callback(-1, -28004);
  }
}
