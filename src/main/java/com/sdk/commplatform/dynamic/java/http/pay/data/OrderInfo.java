/*
 * Plain field holder for one order: most values are strings, while count, the amounts, the charge
 * figures and share are doubles and orderStatus is an int. Nothing is validated or defaulted
 * beyond Java's zero and null.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * One order as /tpf/i/getOrder.action describes it. orderStatus 1 means paid.
 */
public class OrderInfo {
    public String orderID;
    public String goodsID;
    public String goodsName;
    public String price;
    public String originalPrice;
    public double count;
    public String consumeStreamId;
    public String currency;
    public String payAccount;
    public String country;
    public String note;
    public String isTest;
    public String desc;
    public int orderStatus;
    public double amount;
    public double chargeAmount;
    public double chargeAmountIncVAT;
    public double chargeAmountExclVAT;
    public double share;
    public String thirdAppId;
    public String payChannel;
}
