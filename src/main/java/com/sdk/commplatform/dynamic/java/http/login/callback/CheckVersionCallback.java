/*
 * Receives a version check outcome in three ways: a failure code, a model listing offered app
 * files, or no new version.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;

public interface CheckVersionCallback extends IRequestCallBack {
    void checkVersionFailure(int resultCode);

    void newVersion(CheckVersionResultModel model);

    void noNewVersion();
}
