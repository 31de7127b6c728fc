/*
 * SKU detail answer: result code, description, total, timeStamp, and SkuDetail entries in a list
 * starting empty; total is not tied to the list size.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;

public class SkuDetailResultModel {
    public int operResultCode;
    public String desc;
    public int total;
    public String timeStamp;
    public ArrayList<SkuDetail> skuDetailList = new ArrayList<>();
}
