package com.sdk.commplatform.entry;

/**
 * Stand-in for the SDK shell's subscribed bundle.
 */
public class MyBundleInfo {
    public String bundleId;
    public String name;
    public String expireTime;
}
