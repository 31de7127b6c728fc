/*
 * Runs on the UI thread when init found a new app file. It copies the file's size, patch data,
 * URLs, version code and mandatory flag from the shared initResult into an UpdateUiInfo. It then
 * either shows the update prompt or finishes init directly.
 */
package com.sdk.commplatform.dynamic.android;

import android.text.TextUtils;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitUpdatePromptRunnable implements Runnable {
    final InitFinishRunnable initTask;

    InitUpdatePromptRunnable(InitFinishRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "new app update");
        UpdateUiInfo uiInfo = new UpdateUiInfo();
        // The size arrives as a string; a null or empty size leaves the app size unset.
        if (!TextUtils.isEmpty(this.initTask.platform.initResult.appFile.size)) {
            uiInfo.setAppSize(Integer.valueOf(this.initTask.platform.initResult.appFile.size).intValue());
        }
        uiInfo.setMandatoryUpdate(this.initTask.platform.initResult.appFile.mandatoryUpdate);
        uiInfo.setPatchSize(this.initTask.platform.initResult.appFile.patchSize);
        uiInfo.setPatchURL(this.initTask.platform.initResult.appFile.patchURL);
        uiInfo.setUrl(this.initTask.platform.initResult.appFile.url);
        uiInfo.setFromSetting(false);
        uiInfo.setVerCode(this.initTask.platform.initResult.appFile.versionCode);
        // Only a mandatoryUpdate of exactly 1 counts as mandatory; 0, 2 or any other value gives
        // 0.
        int mandatoryUpdate = this.initTask.platform.initResult.appFile.mandatoryUpdate == 1 ? 1 : 0;
        boolean isCheckUpdateStart = SDKSharePreference.getIsCheckUpdateStart(Commplatform.appContext);
        // Enter the update flow for mandatory updates or when update checking on start is enabled
        if (mandatoryUpdate != 0 || isCheckUpdateStart) {
            this.initTask.platform.showUpdatePrompt(this.initTask.platform.initResult, uiInfo, Commplatform.initCallback);
            return;
        }
        // With neither condition met, the update is skipped: the init flag is set, status 0 is
        // sent and afterInitSuccess runs.
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        Commplatform.initCallback.finishInitProcess(0);
        this.initTask.platform.afterInitSuccess();
    }
}
