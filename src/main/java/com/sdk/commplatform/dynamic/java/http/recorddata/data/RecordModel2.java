package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One operation report of RecordDataTable2; name groups the rows (directpay).
 */
public class RecordModel2 {
    public String timeStramp;
    public String networkType;
    public String singleLength;
    public String webviewName;
    public String operationName;
    public String operationPeriod;
    public String operationResult;
    public String name;
}
