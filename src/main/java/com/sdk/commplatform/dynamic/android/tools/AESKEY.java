package com.sdk.commplatform.dynamic.android.tools;

/**
 * The AES key of the shared token file.
 */
public class AESKEY {

    private static final String KEY3 = "cPlatformTok3n16";

    /**token 文件密钥 (16 字符)*/
    public static String getKey3() {
        return KEY3;
    }
}
