package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One online span: from beginTime to endTime, within the day that ends at nextDay.
 */
public class RecordModel {
    public String beginTime;
    public String endTime;
    public String nextDay;

    public RecordModel(String beginTime, String endTime, String nextDay) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.nextDay = nextDay;
    }

    @Override
    public String toString() {
        return beginTime + " - " + endTime + " (" + nextDay + ")";
    }
}
