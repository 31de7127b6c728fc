package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type name of the active network ("WIFI", "MOBILE"), or "NONE" without one.
 */
public class NetworkUtils {

    public static final String WIFI = "WIFI";

    /**当前网络类型名
     * {@linkplain Context}
     * @return String*/
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Robolectric's default NetworkInfo has no type name: counted as none as well.
        String typeName = info == null ? null : info.getTypeName();
        return typeName == null ? "NONE" : typeName;
    }
}
