package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.widget.Toast;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

/**
 * Small platform helpers: the directory the native part keeps its files in, and toasts.
 */
public class PlatformTools {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "PlatformTools";

    /**native part的数据目录 (files/jni)，不存在则创建
     * {@linkplain Context}
     * @return String*/
    public static String getJniDbDir(Context context) {
        File dir = new File(context.getFilesDir(), "jni");
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e(TAG, "getJniDbDir mkdirs failed: " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**显示提示
     * {@linkplain Context}*/
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**显示提示 (字符串资源)
     * {@linkplain Context}*/
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
