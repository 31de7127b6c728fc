package com.sdk.commplatform.dynamic.java.http.pay.data;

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

    public String toXML() {
        StringBuilder xml = new StringBuilder("<request>");
        tag(xml, "appID", appID);
        tag(xml, "authToken", authToken);
        tag(xml, "serial", serial);
        tag(xml, "productId", productId);
        tag(xml, "price", String.valueOf(price));
        tag(xml, "msisdn", msisdn);
        tag(xml, "transactionID", transactionID);
        tag(xml, "verifyCode", verifyCode);
        return xml.append("</request>").toString();
    }

    private static void tag(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>');
        if (value != null) {
            xml.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        xml.append("</").append(name).append('>');
    }
}
