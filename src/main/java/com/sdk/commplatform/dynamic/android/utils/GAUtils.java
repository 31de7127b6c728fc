package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobPlatform;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobTracker;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * The SDK's analytics calls: loads the Google platform into RichMobTracker and sends events and
 * the channel through it.
 */
public class GAUtils {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "GAUtils";

    /**加载 Google 统计平台并开启统计
     * {@linkplain Context}*/
    public static void init(Context context) {
        Logger.d(TAG, "init");
        RichMobTracker.setRichMobTrackerPlatform(context, RichMobPlatform.GOOGLE, null);
        RichMobTracker.setStatisticsEnabled(context, true);
    }

    /**上报事件
     * @param category 分类
     * @param action 动作*/
    public static void submitEvent(String category, String action) {
        submitEvent(category, action, null);
    }

    /**上报事件
     * @param category 分类
     * @param action 动作
     * @param label 标签*/
    public static void submitEvent(String category, String action, String label) {
        Logger.d(TAG, "submitEvent " + category + " | " + action + " | " + label);
        RichMobTracker.tagEvent(category, action, label, null);
    }

    /**设置渠道 (自定义维度 1)*/
    public static void setChannel(String channel) {
        Logger.d(TAG, "setChannel " + channel);
        RichMobTracker.setCustomDimension(1, channel);
    }
}
