/*
 * When run, finishes the guest login callback's listener with -10, so a failure can be posted onto
 * an Activity's UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class GuestLoginFailureRunnable implements Runnable{
    final GuestLoginResultCallback parent;
    GuestLoginFailureRunnable(GuestLoginResultCallback callback){
        parent = callback;
    }
    @Override
    public void run() {
        parent.listener.finishLoginProcess(-10);
    }
}
