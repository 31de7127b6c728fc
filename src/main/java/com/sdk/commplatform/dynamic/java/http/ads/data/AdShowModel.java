package com.sdk.commplatform.dynamic.java.http.ads.data;

/**
 * One ad of the init answer; filePath is where its picture was saved, null until downloaded.
 */
public class AdShowModel {
    public int order;
    public String picUrl;
    public String link;
    public int adType;
    public int linkType;
    public String filePath;
}
