/*
 * Handles the game-coin balance answer. Success gives the listener (0, gameCoinBalance) and the
 * fail handler gives (-1, null), each posted to the UI thread when the context is an Activity and
 * called directly otherwise. Every other error answers (-1, null) on the calling thread. Time
 * elapsed since startTime is recorded under "/tpf/i/getGameCoinBalance.action" as "0" or "-1",
 * except on connect, HTTP and timeout errors.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class VirtualBalanceCallback implements GetVirtualBalanceCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final long startTime;
  final Context context;

  VirtualBalanceCallback(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  public void getVirtualBalanceFail()
  {
    Logger.d("NdCommplatform", "getVirtualBalance getVirtualBalanceFail");
    if ((this.context instanceof Activity))
      this.commplatform.getActivity(this.context).runOnUiThread(new VirtualBalanceFailureRunnable(this));
    else
      this.listener.callback(-1, null);
    // reportData parses the elapsed time with Integer.parseInt and stores 0 when it does not fit
    // an int. With startTime 0, for example, the elapsed value exceeds the int range and is stored
    // as 0.
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
  }

  public void getVirtualBalanceSuccess(GetVirtualBalanceModel getVirtualBalanceModel)
  {
    Logger.d("NdCommplatform", "getVirtualBalance desc=" + getVirtualBalanceModel.operDesc + "operResultCode=" + getVirtualBalanceModel.operResultCode + "gameCoinBalance=" + getVirtualBalanceModel.gameCoinBalance);
    if ((this.context instanceof Activity))
      this.commplatform.getActivity(this.context).runOnUiThread(new VirtualBalanceSuccessRunnable(this, getVirtualBalanceModel));
    else
      this.listener.callback(0, getVirtualBalanceModel.gameCoinBalance);
    // On the direct path, the balance is delivered synchronously before this statistic is
    // recorded.
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - this.startTime), "0");
  }

  public void onCanceled(Object requestTag)
  {
    this.listener.callback(-1, null);
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
  }

  public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc)
  {
    // Server-side errors skip the Activity check that the fail handler makes and answer on the
    // calling thread.
    this.listener.callback(-1, null);
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
    return false;
  }

  public void onConnectError(Object requestTag, int errorCode)
  {
    this.listener.callback(-1, null);
  }

  public void onHttpError(Object requestTag, int statusCode)
  {
    this.listener.callback(-1, null);
  }

  public void onRequestTimeout(Object requestTag)
  {
    this.listener.callback(-1, null);
  }
}
