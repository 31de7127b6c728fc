package com.sdk.commplatform.entry;

/**
 * Stand-in for the SDK shell's bundle on offer.
 */
public class BundleInfo {
    public String bundleId;
    public String bundleKey;
    public String name;
    public String price;
}
