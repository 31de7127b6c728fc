/*
 * Handles the version check. A new version with a download or patch address opens an update prompt
 * on the UI thread of the platform's static activity, and no new version starts NoUpdateActivity
 * through ProxyActivity. Failure, new version, no new version, cancel and interface errors report
 * the elapsed time to /tpf/i/checkVersion.action. Connection, HTTP and timeout errors are only
 * logged.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CheckVersionResultCallback implements CheckVersionCallback
{
  final Commplatform commplatform;
  final Activity activity;
  final long startTime;

  CheckVersionResultCallback(Commplatform commplatform, Activity activity, long startTime)
  {
    this.commplatform = commplatform;
    this.activity = activity;
    this.startTime = startTime;
  }

  public void checkVersionFailure(int resultCode)
  {
    Logger.d("NdCommplatform", "checkVersion checkVersionFailure");
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/checkVersion.action", String.valueOf(System.currentTimeMillis() - this.startTime), "" + resultCode);
  }

  public void newVersion(CheckVersionResultModel checkVersionResultModel)
  {
    // Only the first entry of appFile is read, so the list must hold at least one entry; later
    // entries are ignored.
    AppFile localAppFile = (AppFile)checkVersionResultModel.appFile.elementAt(0);
    // The prompt needs a non-empty url or a non-empty patchURL; an entry with both null or empty
    // shows nothing.
    if ((localAppFile != null) && (((localAppFile.url != null) && (!localAppFile.url.equals(""))) || ((localAppFile.patchURL != null) && (!localAppFile.patchURL.equals("")))))
    {
      Logger.d("NdCommplatform", "NewVersion startPage mActivity = " + Commplatform.activity);
      // The prompt uses the static Commplatform.activity, not the activity given to this callback.
      Commplatform.activity.runOnUiThread(new VersionUpdatePromptRunnable(this, localAppFile));
    }
    // This report is sent whether or not the prompt was shown.
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/checkVersion.action", String.valueOf(System.currentTimeMillis() - this.startTime), "0 new Version");
  }

  public void noNewVersion()
  {
    Intent localIntent = new Intent();
    localIntent.setClass(Commplatform.context, ProxyActivity.class);
    // The target screen is given by its class name in the extra.class extra, and ProxyActivity is
    // the activity actually started.
    localIntent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity");
    Commplatform.context.startActivity(localIntent);
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/checkVersion.action", String.valueOf(System.currentTimeMillis() - this.startTime), "0 No new Version");
  }

  public void onCanceled(Object requestTag)
  {
    Logger.d("NdCommplatform", "checkVersion onCanceled");
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/checkVersion.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
  }

  public boolean onCommonInterfaceError(Object requestTag, int resultCode, String resultDesc)
  {
    Logger.d("NdCommplatform", "checkVersion onCommonInterfaceError");
    // Interface errors report "-1" rather than the server's resultCode, unlike
    // checkVersionFailure.
    RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/checkVersion.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
    return false;
  }

  public void onConnectError(Object requestTag, int errorCode)
  {
    Logger.d("NdCommplatform", "checkVersion onConnectError activity = " + this.activity);
  }

  public void onHttpError(Object requestTag, int statusCode)
  {
    Logger.d("NdCommplatform", "checkVersion onHttpError");
  }

  public void onRequestTimeout(Object requestTag)
  {
    Logger.d("NdCommplatform", "checkVersion onRequestTimeout");
  }
}
