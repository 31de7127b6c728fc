package com.sdk.commplatform.dynamic.android.richmobtracker.util;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Log of the statistics trackers: debug lines only while logEnable is set, errors always.
 */
public class RichMobLogger {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "RichMobTracker";

    /**是否输出调试日志*/
    public static boolean logEnable = false;

    public static void d(String msg) {
        if (logEnable) {
            Logger.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }
}
