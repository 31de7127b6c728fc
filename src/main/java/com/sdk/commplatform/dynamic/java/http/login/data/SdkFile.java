package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The dynamic SDK package the init answer offers. sdkUpdateType 1 is a forced upgrade.
 */
public class SdkFile {
    public String url;
    public String sdkVersion;
    public int sdkUpdateType;
}
