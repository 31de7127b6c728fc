/*
 * Built by CheckVersionResultCallback with the AppFile to offer. It reaches the platform through
 * that callback's commplatform field, so the prompt is shown by the same platform instance that
 * ran the check.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs on the UI thread. Copies the chosen AppFile into an UpdateUiInfo and hands it to
 * showVersionUpdatePrompt.
 */
class VersionUpdatePromptRunnable
  implements Runnable
{
  final CheckVersionResultCallback outer;
  final AppFile file;

  VersionUpdatePromptRunnable(CheckVersionResultCallback outer, AppFile file)
  {
    this.outer = outer;
    this.file = file;
  }

  public void run()
  {
    Logger.d("NdCommplatform", "NewVersion");
    UpdateUiInfo localUpdateUiInfo = new UpdateUiInfo();
    localUpdateUiInfo.setAppSize(Integer.valueOf(this.file.size).intValue());
    localUpdateUiInfo.setMandatoryUpdate(this.file.mandatoryUpdate);
    localUpdateUiInfo.setPatchSize(this.file.patchSize);
    localUpdateUiInfo.setPatchURL(this.file.patchURL);
    localUpdateUiInfo.setUrl(this.file.url);
    // The from-setting flag is set to true on every prompt built here, whatever the file.
    localUpdateUiInfo.setFromSetting(true);
    localUpdateUiInfo.setVerCode(this.file.versionCode);
    this.outer.commplatform.showVersionUpdatePrompt(localUpdateUiInfo);
  }
}
