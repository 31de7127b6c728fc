/*
 * Direct pay answer: result code and description, stream ID, test flag, receiver, content, and the
 * charge figures and share as doubles.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class UnipayExtResultModel {
    public int operResultCode;
    public String operDesc;
    public String consumeStreamId;
    public String isTest;
    public String receiver;
    public String content;
    public double chargeAmount;
    public double chargeAmountIncVAT;
    public double chargeAmountExclVAT;
    public double share;
}
