package com.sdk.commplatform.entry;

/**
 * Stand-in for the SDK shell's gift.
 */
public class MyGiftInfo {
    public String giftId;
    public String name;
    public String code;
}
