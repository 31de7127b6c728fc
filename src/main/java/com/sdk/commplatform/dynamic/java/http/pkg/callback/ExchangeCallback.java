/*
 * Receives an exchange outcome: success with no data, or failure with a code, which
 * ExchangeRespParser sets to -1 on parse errors.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Result of the exchange request.
 */
public interface ExchangeCallback extends IRequestCallBack {
    void exchangeFail(int resultCode);

    void exchangeSuccess();
}
