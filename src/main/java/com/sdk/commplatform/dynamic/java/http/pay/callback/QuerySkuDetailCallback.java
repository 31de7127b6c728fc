/*
 * Receives a SKU detail query outcome: the SkuDetailResultModel on success, or a failure without
 * details.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;

public interface QuerySkuDetailCallback extends IRequestCallBack {
    void querySkuDetailFail();

    void querySkuDetailSuccess(SkuDetailResultModel model);
}
