package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Operation statistics kept locally until they are uploaded: a count per operation and result
 * (ActiveRecordTable), and one row per direct-pay step (RecordDataTable2, name "directpay").
 * Errors are logged and swallowed, since every result handler reports here.
 */
public class RecordDataUtil {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "RecordDataUtil";

    /**按操作与结果计数
     * {@linkplain Context}
     * @param webviewName 页面名 (未用)
     * @param oprID 操作标识
     * @param delay 耗时 (毫秒)
     * @param resultCode 结果码*/
    public static void reportData(Context context, String webviewName, String oprID, String delay, String resultCode) {
        try {
            Logger.d(TAG, "reportData oprID = " + oprID + " delay = " + delay + " resultCode = " + resultCode);
            int delayValue;
            try {
                delayValue = Integer.parseInt(delay);
            } catch (NumberFormatException e) {
                delayValue = 0;
            }

            OprStaticsModel model = ActiveRecordTableAdapter.queryByOprID(context, oprID, resultCode);
            if (model != null) {
                model.count = model.count + 1;
                model.delay = delayValue;
                ActiveRecordTableAdapter.update(context, model);
            } else {
                model = new OprStaticsModel();
                model.oprID = oprID;
                model.resultCode = resultCode;
                model.delay = delayValue;
                model.updateTime = HttpHeadConfig.getUTCTimestamp();
                ActiveRecordTableAdapter.insert(context, model);
            }
        } catch (Exception e) {
            Logger.e(TAG, "reportData e = ", e);
        }
    }

    /**记录直接支付的一步
     * {@linkplain Context}
     * @param webviewName 页面名
     * @param operationName 操作名
     * @param period 耗时 (毫秒)
     * @param result 结果描述*/
    public static void reportData2(Context context, String webviewName, String operationName, String period, String result) {
        try {
            Logger.d(TAG, "reportData2 operationName = " + operationName + " period = " + period);
            RecordModel2 model = new RecordModel2();
            model.timeStramp = HttpHeadConfig.getUTCTimestamp();
            model.networkType = NetworkUtils.getNetworkTypeName(context);
            model.webviewName = webviewName;
            model.operationName = operationName;
            model.operationPeriod = period;
            model.operationResult = result;
            model.name = "directpay";
            RecordDataTable2Adapter.insert(context, model);
        } catch (Exception e) {
            Logger.e(TAG, "reportData2 e = ", e);
        }
    }
}
