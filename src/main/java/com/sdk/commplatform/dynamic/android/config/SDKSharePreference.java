/*
 * Wraps one SharedPreferences file with typed getters and setters, one pair per key, and keeps no
 * state of its own: each call opens the file again through the Context it is given. Writes go
 * through apply, so the value is in memory at once and reaches disk in the background, with no
 * result to check. Getters return a fixed default when a key was never written: an empty string
 * for most strings, false or 0 for most flags and numbers, but true for isFirstUse and
 * isCheckUpdateStart and NotLogin for loginStatus.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.commplatform.entry.LoginStatus;

/**
 * The SDK's saved settings, kept in one SharedPreferences file: init state, login state, session,
 * and the values the init answer hands on.
 */
public class SDKSharePreference {
    /**SharedPreferences 文件名*/
    private static final String PREFERENCES_NAME = "commplatform_sdk";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and Android returns the same
        // instance for the same name within a process, so separate calls see each other's writes
        // at once.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // apply updates the in-memory map now and writes to disk later, so a process killed before
        // that write can lose the value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        // A key's stored type is fixed by its writer: a value put with putInt must be read with
        // getInt, or SharedPreferences throws ClassCastException.
        prefs(context).edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getInitAppID(Context context) {
        // An empty string means no app ID has been saved yet.
        return getString(context, "initAppID", "");
    }

    public static void setInitAppID(Context context, String appID) {
        putString(context, "initAppID", appID);
    }

    public static boolean getIsInit(Context context) {
        // False until setIsInit stores true, so a fresh install reads as not initialised.
        return getBoolean(context, "isInit", false);
    }

    public static void setIsInit(Context context, boolean isInit) {
        putBoolean(context, "isInit", isInit);
    }

    public static boolean getIsFirstUse(Context context) {
        // Defaults to true, so every read reports first use until setIsFirstUse(false) has been
        // stored.
        return getBoolean(context, "isFirstUse", true);
    }

    public static void setIsFirstUse(Context context, boolean isFirstUse) {
        putBoolean(context, "isFirstUse", isFirstUse);
    }

    public static String getPreferencesLoginStatus(Context context) {
        // The status is kept as the enum's toString text, so a missing key reads as the text of
        // LoginStatus.NotLogin.
        return getString(context, "loginStatus", LoginStatus.NotLogin.toString());
    }

    public static void setLoginStatus(Context context, String loginStatus) {
        putString(context, "loginStatus", loginStatus);
    }

    public static void setLoginAccountType(Context context, String accountType) {
        putString(context, "loginAccountType", accountType);
    }

    public static String getLoginAccount(Context context) {
        return getString(context, "loginAccount", "");
    }

    public static void setLoginAccount(Context context, String account) {
        putString(context, "loginAccount", account);
    }

    public static String getSessionToken(Context context) {
        // An empty string when no session token has been saved.
        return getString(context, "sessionToken", "");
    }

    public static void setSessionToken(Context context, String token) {
        putString(context, "sessionToken", token);
    }

    public static String getAuthSubExpireTime(Context context) {
        return getString(context, "authSubExpireTime", "");
    }

    public static void setAuthSubExpireTime(Context context, String expireTime) {
        putString(context, "authSubExpireTime", expireTime);
    }

    public static void setCheckSubscribe(Context context, String value) {
        putString(context, "checkSubscribe", value);
    }

    public static String getPhoneNumber(Context context) {
        return getString(context, "phoneNumber", "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        putString(context, "phoneNumber", phoneNumber);
    }

    public static String getSkuTimeStamp(Context context) {
        return getString(context, "skuTimeStamp", "");
    }

    public static void setSkuTimeStamp(Context context, String timeStamp) {
        putString(context, "skuTimeStamp", timeStamp);
    }

    public static void setQueryInterval(Context context, int interval) {
        putInt(context, "queryInterval", interval);
    }

    public static void setMaxQueryInterval(Context context, int interval) {
        putInt(context, "maxQueryInterval", interval);
    }

    public static void setGstorePackageName(Context context, String packageName) {
        putString(context, "gstorePackageName", packageName);
    }

    public static int getAutoLoginFailPolicy(Context context) {
        // 0 when no policy has been saved.
        return getInt(context, "autoLoginFailPolicy", 0);
    }

    public static void setAutoLoginFailPolicy(Context context, int policy) {
        putInt(context, "autoLoginFailPolicy", policy);
    }

    /**统计周期 (分钟)*/
    public static int getTraceTime(Context context) {
        // 0 when no period has been stored.
        return getInt(context, "traceTime", 0);
    }

    public static void setTraceTime(Context context, int minutes) {
        putInt(context, "traceTime", minutes);
    }

    public static void setTraceExpires(Context context, long expires) {
        // Stored as a long with its own editor, so it must be read back with getLong; getInt or
        // getString on this key would throw ClassCastException.
        prefs(context).edit().putLong("traceExpires", expires).apply();
    }

    public static String getADTimeStamp(Context context) {
        return getString(context, "adTimeStamp", "");
    }

    public static void setADTimeStamp(Context context, String timeStamp) {
        putString(context, "adTimeStamp", timeStamp);
    }

    public static boolean getIsCheckUpdateStart(Context context) {
        // Defaults to true when the key has never been written.
        return getBoolean(context, "isCheckUpdateStart", true);
    }

    public static boolean getIsNeedDynamicForceUpgrade(Context context) {
        return getBoolean(context, "isNeedDynamicForceUpgrade", false);
    }

    public static void setIsNeedDynamicForceUpgrade(Context context, boolean isNeed) {
        putBoolean(context, "isNeedDynamicForceUpgrade", isNeed);
    }

    public static String getSmsCode(Context context) {
        return getString(context, "smsCode", "");
    }

    public static void setSmsCode(Context context, String smsCode) {
        putString(context, "smsCode", smsCode);
    }
}
