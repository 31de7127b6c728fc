/*
 * Relays the result of the game shell's init and auth step to the caller's listener. On success it
 * shows the game_shell_start string from the SDK's own resources as a toast and reports 0 with 0.
 * On failure it reports -1 with -28004 and shows nothing.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.ui.IGameShellToSdkCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GameShellAuthCallback implements IGameShellToSdkCallBack
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final Context context;

  GameShellAuthCallback(Commplatform commplatform, CallbackListener listener, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
  }

  public void initAndAuthSubSuccess()
  {
    Logger.d("NdCommplatform", "IGameShellToSdkCallBack success");
    PlatformTools.showToast(this.context, this.commplatform.getSdkResources().getResources().getString(R.string.game_shell_start));
    this.listener.callback(0, 0);
  }

  public void initOrAuthSubFailed()
  {
    Logger.d("NdCommplatform", "IGameShellToSdkCallBack failed");
    this.listener.callback(-1, -28004);
  }
}
