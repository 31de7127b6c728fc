/*
 * Receives a virtual balance query outcome: a GetVirtualBalanceModel with the game coin balance,
 * or a bare failure.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

public interface GetVirtualBalanceCallback extends IRequestCallBack {
    void getVirtualBalanceFail();

    void getVirtualBalanceSuccess(GetVirtualBalanceModel model);
}
