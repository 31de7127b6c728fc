/*
 * Resumes a pay request after a simple init step. On success it hands every stored argument
 * unchanged to Commplatform.doPay. On failure it clears the shared Commplatform.operationLocked
 * flag and ends the pay process with code -18003. The six fields are captured at construction so
 * the pay call can be made once init reports back.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class PayInitCallback implements InitSimpleCallBack {
    final Commplatform outer;
    final OperationCallback operationCallback;
    final Context context;
    final BuyInfo buyInfo;
    final MiscCallbackListener.OnPayProcessListener payListener;
    final int payType;

    PayInitCallback(Commplatform commplatform, BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener onPayProcessListener, int payType, OperationCallback operationCallback) {
        this.outer = commplatform;
        this.buyInfo = buyInfo;
        this.context = context;
        this.payListener = onPayProcessListener;
        this.payType = payType;
        this.operationCallback = operationCallback;
    }

    @Override
    public void InitSimpleSuccess() {
        this.outer.doPay(this.buyInfo, this.context, this.payListener, this.payType, this.operationCallback);
    }

    @Override
    public void InitSimpleFailed() {
        Logger.d("NdCommplatform", "innerPay InitSimpleFailed");
        // The lock is released before the listener hears of the failure, not after.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "innerPay operationUnLock");
        this.payListener.finishPayProcess(-18003);
    }
}
