package com.sdk.commplatform.dynamic.android.config;

/**
 * Fixed names of the SDK, used to build the shared token file's path on external storage.
 */
public class SDKConfig {
    /**项目名*/
    public static final String projectID = "commplatform";

    /**共享目录包名*/
    public static final String sharePackageName = "com.sdk.commplatform";
}
