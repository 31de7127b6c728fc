/*
 * SMS code request answer: result code, description and transaction ID.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class SendSmsResultModel {
    public int operResultCode;
    public String operDesc;
    public String transactionID;
}
