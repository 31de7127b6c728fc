/*
 * When run, finishes the guest login callback's listener with 0, so a success can be posted onto
 * an Activity's UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class GuestLoginSuccessRunnable implements Runnable{
    final GuestLoginResultCallback parent;
    GuestLoginSuccessRunnable(GuestLoginResultCallback callback){
        parent = callback;
    }
    @Override
    public void run() {
        parent.listener.finishLoginProcess(0);
    }
}
