// Stand-in for the SDK's native part (its JNI library can't be had): init requests and the kept auth token / SDK hash.
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the native part does for the plug-in: posts the init request to the portal, keeps the auth
 * token and the SDK hash of the answer in files under the JNI db dir, and calls Commplatform back
 * with the result code ("0", the envelope's nonzero code, or "-1" when the portal can't be reached).
 */
public class JniUtils {
    private static final String TAG = "JniUtils";
    private static final String INIT_ACTION = "/tpf/i/init.action";
    private static final String AUTH_TOKEN_FILE = "authToken";
    private static final String SDK_HASH_FILE = "sdkHash";

    public static void init(Context context, String appId, String appKey, String key, String value, String bundleId, String dbDir) {
        String[] result = requestInit(appId, appKey, key, value, bundleId, dbDir, false);
        Commplatform.getInstance().initCallBack(result[0], result[1]);
    }

    public static void initSimple(String appId, String appKey, String key, String value, String bundleId, String dbDir) {
        String[] result = requestInit(appId, appKey, key, value, bundleId, dbDir, true);
        Commplatform.getInstance().initSimpleCallBack(result[0]);
    }

    /** The auth token kept by the last successful init, "" when none. */
    public static String getAuthToken(String dbDir) {
        return readText(new File(dbDir, AUTH_TOKEN_FILE));
    }

    /** Whether the sha-256 of the file equals the SDK hash the last successful init announced. */
    public static boolean isSameSdkHash(String path) {
        String dbDir = PlatformTools.getJniDbDir(Commplatform.getInstance().getContext());
        String kept = readText(new File(dbDir, SDK_HASH_FILE));
        if (kept.length() == 0) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return kept.equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            Logger.e(TAG, "isSameSdkHash failed", e);
            return false;
        }
    }

    /** Returns {resultCode, initXml}; initXml is null when the portal can't be reached. */
    private static String[] requestInit(String appId, String appKey, String key, String value, String bundleId, String dbDir, boolean simple) {
        String xml;
        try {
            StringBuffer params = new StringBuffer();
            params.append("appID=").append(encode(appId));
            params.append("&appKey=").append(encode(appKey));
            params.append("&key=").append(encode(key));
            params.append("&value=").append(encode(value));
            params.append("&bundleId=").append(encode(bundleId));
            params.append("&simple=").append(simple ? "1" : "0");
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.getPortalONEHttpsAddr() + INIT_ACTION).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.d(TAG, "init http status " + status);
                conn.disconnect();
                return new String[] {"-1", null};
            }
            InputStream in = conn.getInputStream();
            xml = new String(readAll(in), "UTF-8");
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            Logger.e(TAG, "init request failed", e);
            return new String[] {"-1", null};
        }
        String resultCode = tagText(xml, "resultCode");
        String operResultCode = tagText(xml, "operResultCode");
        if (!"0".equals(resultCode)) {
            return new String[] {resultCode.length() == 0 ? "-1" : resultCode, xml};
        }
        if (operResultCode.length() != 0 && !"0".equals(operResultCode)) {
            return new String[] {operResultCode, xml};
        }
        new File(dbDir).mkdirs();
        writeText(new File(dbDir, AUTH_TOKEN_FILE), tagText(xml, "authToken"));
        writeText(new File(dbDir, SDK_HASH_FILE), tagText(xml, "sdkHash"));
        Logger.d(TAG, "init success, simple = " + simple);
        return new String[] {"0", xml};
    }

    private static String tagText(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String encode(String s) throws IOException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String readText(File file) {
        if (!file.exists()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return new String(readAll(in), "UTF-8").trim();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "read " + file + " failed", e);
            return "";
        }
    }

    private static void writeText(File file, String text) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "write " + file + " failed", e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
