package com.sdk.commplatform.dynamic.android.update;

/**
 * Progress of one DownloadTask.download, called on the download thread; tag is the caller's.
 */
public interface DownLoadListener {
    void onStart();

    void onProgress(Object tag, int percent);

    void onFinish(Object tag, byte[] data, int type);

    void onError(Object tag, int errorCode, String info);
}
