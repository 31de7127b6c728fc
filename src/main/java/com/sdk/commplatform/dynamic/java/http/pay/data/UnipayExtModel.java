/*
 * Holds one direct pay request and turns it into a flat XML request body, one element per field.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;

/**
 * Body of /tpf/i/directPay.action: the purchase and the SMS code that confirms it.
 */
public class UnipayExtModel {
    public String appID;
    public String authToken;
    public String serial;
    public String productId;
    public double price;
    public String msisdn;
    public String transactionID;
    public String verifyCode;

    /**
     * Builds a request element with eight children in declaration order; price goes through
     * String.valueOf, so 9.5 gives 9.5 and a whole 10 gives 10.0. How null or special-character
     * values come out is left to appendXml.
     */
    public String toXML() {
        StringBuffer xml = new StringBuffer("<request>");
        AbstractHttpAdapter.appendXml(xml, "appID", appID);
        AbstractHttpAdapter.appendXml(xml, "authToken", authToken);
        AbstractHttpAdapter.appendXml(xml, "serial", serial);
        AbstractHttpAdapter.appendXml(xml, "productId", productId);
        AbstractHttpAdapter.appendXml(xml, "price", String.valueOf(price));
        AbstractHttpAdapter.appendXml(xml, "msisdn", msisdn);
        AbstractHttpAdapter.appendXml(xml, "transactionID", transactionID);
        AbstractHttpAdapter.appendXml(xml, "verifyCode", verifyCode);
        return xml.append("</request>").toString();
    }
}
