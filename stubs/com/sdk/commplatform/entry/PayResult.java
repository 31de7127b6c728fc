package com.sdk.commplatform.entry;

/**
 * Stand-in for the SDK shell's pay result.
 */
public class PayResult {
    public String consumeStreamId;
    public double chargeAmount;
    public String isTest;
}
