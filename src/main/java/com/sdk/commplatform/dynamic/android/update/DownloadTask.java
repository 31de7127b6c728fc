/*
 * download returns at once, and run does the work on a thread named after the class. Every
 * listener call therefore happens off the caller's thread, so the listener must post UI work
 * itself. The body is streamed to the target file in 8 KB chunks, and missing parent folders are
 * created first.
 */
package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on its own thread, telling a DownLoadListener: onStart, onProgress,
 * then onFinish(tag, null, 0); a non-200 status or an I/O error gives onError(tag, status or -1, message).
 */
public class DownloadTask {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "DownloadTask";

    /**下载文件 (新线程)
     * @param url 地址
     * @param target 保存文件
     * @param tag 回调时原样返回
     * @param listener 下载回调*/
    public static void download(String url, File target, Object tag, DownLoadListener listener) {
        new Thread(() -> run(url, target, tag, listener), TAG).start();
    }

    private static void run(String url, File target, Object tag, DownLoadListener listener) {
        Logger.d(TAG, "download " + url + " -> " + target);
        listener.onStart();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            // onStart has already fired, so the listener gets onStart then onError. The target
            // file is not opened in this case.
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onError(tag, status, "HTTP " + status);
                return;
            }
            File parent = target.getParentFile();
            // A folder that cannot be created becomes an IOException, reported below as onError
            // with -1.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // getContentLength gives -1 when the server sends no length. Progress is then reported
            // only as the final 100.
            long length = connection.getContentLength();
            long written = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (length > 0) {
                        // The long arithmetic avoids overflow past about 21 MB. For example, 81920
                        // written of 100000 gives 8192000 / 100000 = 81.
                        int percent = (int) (written * 100 / length);
                        // Each integer percent is reported at most once, not once per chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(tag, percent);
                        }
                    }
                }
            }
            // Guarantees a final 100 before onFinish, for example when the length was unknown.
            if (lastPercent != 100) {
                listener.onProgress(tag, 100);
            }
            // data is null and type is 0; the content is only in the target file.
            listener.onFinish(tag, null, 0);
        } catch (IOException e) {
            Logger.e(TAG, "download e = ", e);
            // The message may be null for some exceptions.
            listener.onError(tag, -1, e.getMessage());
        } finally {
            if (connection != null) {
                // This runs on every path, including the early return after a non-200 status.
                connection.disconnect();
            }
        }
    }
}
