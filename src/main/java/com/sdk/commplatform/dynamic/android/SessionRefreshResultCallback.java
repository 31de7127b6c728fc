package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Every failure ends in onSessionRefreshFailed on the outer Commplatform, so all error paths
 * behave alike. This covers cancel, interface, connection, HTTP and timeout errors, and an
 * explicit refresh failure.
 */
class SessionRefreshResultCallback
  implements SessionRefreshCallback
{
  final Commplatform.RefreshThread refreshThread;

  SessionRefreshResultCallback(Commplatform.RefreshThread refreshThread)
  {
    this.refreshThread = refreshThread;
  }

  @Override
  public void onCanceled(Object requestTag)
  {
    this.refreshThread.platform.onSessionRefreshFailed();
  }

  @Override
  public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc)
  {
    this.refreshThread.platform.onSessionRefreshFailed();
    return false;
  }

  @Override
  public void onConnectError(Object requestTag, int errorCode)
  {
    this.refreshThread.platform.onSessionRefreshFailed();
  }

  @Override
  public void onHttpError(Object requestTag, int statusCode)
  {
    this.refreshThread.platform.onSessionRefreshFailed();
  }

  @Override
  public void onRequestTimeout(Object requestTag)
  {
    this.refreshThread.platform.onSessionRefreshFailed();
  }

  @Override
  public void sessionRefreshFailure(int resultCode)
  {
    Logger.d("NdCommplatform", "RefreshThread sessionRefreshFailure");
    this.refreshThread.platform.onSessionRefreshFailed();
  }

  @Override
  public void sessionRefreshSuccess(String token, int expires)
  {
    Logger.d("NdCommplatform", "RefreshThread sessionRefreshSuccess");
    // On success the received string and int go unchanged to Commplatform.updateSession.
    this.refreshThread.platform.updateSession(token, expires);
  }
}
