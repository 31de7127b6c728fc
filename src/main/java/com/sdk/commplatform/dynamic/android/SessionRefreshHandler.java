/*
 * Routes the result of a session refresh request back to the platform. Success passes the new
 * session and expiry to updateSession. Cancellation, connect, HTTP, timeout, interface errors and
 * refresh failure each call onSessionRefreshFailed in the same way, without passing on their codes
 * or info.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;

class SessionRefreshHandler implements SessionRefreshCallback{

    final Commplatform platform;
    SessionRefreshHandler(Commplatform commplatform){
        platform = commplatform;
    }



    @Override
    public void onCanceled(Object requestTag) {
        platform.onSessionRefreshFailed();
    }

    @Override
    public void onConnectError(Object requestTag, int errorCode) {
        platform.onSessionRefreshFailed();
    }

    @Override
    public void onHttpError(Object requestTag, int errorCode) {
        platform.onSessionRefreshFailed();
    }

    @Override
    public void onRequestTimeout(Object requestTag) {
        platform.onSessionRefreshFailed();
    }

    @Override
    public boolean onCommonInterfaceError(Object requestTag, int statusCode, String info) {
        platform.onSessionRefreshFailed();
        // Returns false after reporting the failure, as the guest login callback does for the same
        // kind of error.
        return false;
    }

    @Override
    public void sessionRefreshFailure(int error) {
        platform.onSessionRefreshFailed();
    }

    @Override
    public void sessionRefreshSuccess(String session, int expires) {
        platform.updateSession(session, expires);
    }
}
