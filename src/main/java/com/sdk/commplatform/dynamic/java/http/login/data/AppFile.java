package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * An app package the portal offers: a full download (url, size) or a patch.
 */
public class AppFile {
    public String size;
    public int mandatoryUpdate;
    public String patchSize;
    public String patchURL;
    public String url;
    public String versionCode;
}
