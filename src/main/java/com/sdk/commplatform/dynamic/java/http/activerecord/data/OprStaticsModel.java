package com.sdk.commplatform.dynamic.java.http.activerecord.data;

/**
 * One operation statistic: how often an operation ended with a result, and its last delay.
 */
public class OprStaticsModel {
    public String oprID;
    public String resultCode;
    public int delay;
    public int count;
    public String updateTime;
}
