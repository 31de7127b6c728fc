package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What a guest login sends.
 */
public class GuestLoginModel {
    public String appID;
    public String deviceID;
}
