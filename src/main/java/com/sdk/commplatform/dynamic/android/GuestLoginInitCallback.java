/*
 * Continues a guest login once a simple init step completes. Success runs platform.doGuestLogin
 * with the context, listener and guest model captured at construction. Failure finishes the
 * listener with -1 and starts no guest login.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;

class GuestLoginInitCallback implements InitSimpleCallBack{

    final Commplatform platform;
    final MiscCallbackListener.OnLoginProcessListener listener;
    final Context context;
    final GuestLoginModel model;
    GuestLoginInitCallback(Commplatform commplatform,Context context,MiscCallbackListener.OnLoginProcessListener listener,GuestLoginModel model){
        platform = commplatform;
        this.context = context;
        this.listener = listener;
        this.model = model;
    }
    @Override
    public void InitSimpleSuccess() {
        platform.doGuestLogin(context, listener, model);
    }

    @Override
    public void InitSimpleFailed() {
        listener.finishLoginProcess(-1);
    }
}
