package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class AuthSubExtInterfaceErrorRunnable
  implements Runnable
{
  final AuthSubExtCallback outer;

  AuthSubExtInterfaceErrorRunnable(AuthSubExtCallback outer)
  {
    this.outer = outer;
  }

  /**
   * Runs on the UI thread after a common interface error. Shows the network error toast, then
   * calls openAuthSubPage.
   */
  public void run()
  {
    PlatformTools.showToast(this.outer.context, this.outer.commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
    this.outer.commplatform.openAuthSubPage(this.outer.context, this.outer.listener);
  }
}
