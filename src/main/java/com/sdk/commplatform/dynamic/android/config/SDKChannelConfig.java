package com.sdk.commplatform.dynamic.android.config;

/**
 * Channel settings of the init answer: the app type (1 shows ads) and the channel name.
 */
public class SDKChannelConfig {
    /**应用类型 (1: 带广告)*/
    public static int appType;

    /**渠道*/
    public static String channel = "";
}
