package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Answer of /tpf/i/getOrder.action. orderInfo is never null, as the parser fills it tag by tag.
 */
public class CheckPayResultModel {
    public int operResultCode;
    public String desc;
    public OrderInfo orderInfo = new OrderInfo();
}
