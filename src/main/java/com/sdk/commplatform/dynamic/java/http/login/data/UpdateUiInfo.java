/*
 * Mutable bean for the values the update prompt shows, filled through setters and read through
 * getters with no checks or conversions. Unlike AppFile's String size, appSize is an int here,
 * while patchSize, patchURL, url and verCode stay strings.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the update prompt shows.
 */
public class UpdateUiInfo {
    private int appSize;
    private int mandatoryUpdate;
    private String patchSize;
    private String patchURL;
    private String url;
    private boolean fromSetting;
    private String verCode;

    /**
     * Getters return the stored field as is, so a field never set reads as 0, false or null by
     * Java defaults.
     */
    public int getAppSize() { return appSize; }
    public void setAppSize(int appSize) { this.appSize = appSize; }
    public int getMandatoryUpdate() { return mandatoryUpdate; }
    public void setMandatoryUpdate(int mandatoryUpdate) { this.mandatoryUpdate = mandatoryUpdate; }
    public String getPatchSize() { return patchSize; }
    public void setPatchSize(String patchSize) { this.patchSize = patchSize; }
    public String getPatchURL() { return patchURL; }
    public void setPatchURL(String patchURL) { this.patchURL = patchURL; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isFromSetting() { return fromSetting; }
    public void setFromSetting(boolean fromSetting) { this.fromSetting = fromSetting; }
    public String getVerCode() { return verCode; }
    public void setVerCode(String verCode) { this.verCode = verCode; }
}
