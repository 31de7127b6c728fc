package com.sdk.commplatform.dynamic.java.http.login.data;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;

import java.util.ArrayList;

/**
 * The init XML that the native part hands on, as JniGetInitResultAdapter reads it.
 */
public class InitResultModel {
    public int operResultCode;
    public String smsCode;
    public AppFile appFile;
    public SdkFile sdkFile;
    public int queryIntervals;
    public int maxQueryInterVal;
    public String gstorePackageName;
    public int autoLoginFailPolicy;
    public int tracePeriod;
    public String adTimeStamp;
    public ArrayList<AdShowModel> adList = new ArrayList<>();
}
