/*
 * Declares the five pay calls: order check, direct pay, virtual balance, SKU detail and SMS code.
 * Each reports through the IRequestCallBack passed with it; sendSms takes the price as a double.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;

/**
 * The pay requests that PayHttpAdapter sends to the portal.
 */
public interface IPayHttpAdapter {
    void checkPaySuccess(String orderId, String token, String appId, IRequestCallBack callBack);

    void directPay(UnipayExtModel model, IRequestCallBack callBack);

    void getVirtualBalance(String token, IRequestCallBack callBack);

    void querySkuDetail(String appID, String authToken, String timeStamp, IRequestCallBack callBack);

    void sendSms(String action, String msisdn, double price, IRequestCallBack callBack);
}
