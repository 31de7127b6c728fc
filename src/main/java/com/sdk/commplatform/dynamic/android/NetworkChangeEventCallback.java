/*
 * Bridges network-change notices from the receiver layer into the platform. The connection type
 * name goes to analytics, and the held Commplatform instance may then react to the change. No
 * state is kept beyond that instance.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Every network change is logged and submitted as a networkinfo_connectiontype event.
 * handleNetworkChange runs only when SDKChannelConfig.appType is 1.
 */
class NetworkChangeEventCallback
  implements NetworkChangeCallback
{
  final Commplatform commplatform;

  NetworkChangeEventCallback(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }

  @Override
  public void onNetworkChange(String typeName)
  {
    Logger.d("NdCommplatform", "onNetworkChange");
    // typeName goes through unchanged as the event value.
    GAUtils.submitEvent("networkinfo_connectiontype", typeName);
    if (SDKChannelConfig.appType == 1)
      this.commplatform.handleNetworkChange();
  }
}
