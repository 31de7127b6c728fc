package com.sdk.commplatform.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the SDK shell's file helper: downloaded SDK files live in the app's files dir.
 */
public class SdkUtils {
    public static File getDownloadSdkFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
