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

  SessionRefreshResultCallback(Commplatform.RefreshThread paramRefreshThread)
  {
    this.refreshThread = paramRefreshThread;
  }

  @Override
  public void onCanceled(Object paramObject)
  {
    this.refreshThread.this$0.onSessionRefreshFailed();
  }

  @Override
  public boolean onCommonInterfaceError(Object paramObject, int paramInt, String paramString)
  {
    this.refreshThread.this$0.onSessionRefreshFailed();
    return false;
  }

  @Override
  public void onConnectError(Object paramObject, int paramInt)
  {
    this.refreshThread.this$0.onSessionRefreshFailed();
  }

  @Override
  public void onHttpError(Object paramObject, int paramInt)
  {
    this.refreshThread.this$0.onSessionRefreshFailed();
  }

  @Override
  public void onRequestTimeout(Object paramObject)
  {
    this.refreshThread.this$0.onSessionRefreshFailed();
  }

  @Override
  public void sessionRefreshFailure(int paramInt)
  {
    Logger.d("NdCommplatform", "RefreshThread sessionRefreshFailure");
    this.refreshThread.this$0.onSessionRefreshFailed();
  }

  @Override
  public void sessionRefreshSuccess(String paramString, int paramInt)
  {
    Logger.d("NdCommplatform", "RefreshThread sessionRefreshSuccess");
    // On success the received string and int go unchanged to Commplatform.updateSession.
    this.refreshThread.this$0.updateSession(paramString, paramInt);
  }
}
