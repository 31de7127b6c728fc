/*
 * Finishes SDK init once the portal's init XML has arrived. It parses the XML into the shared
 * initResult, stores the settings from it, starts caching and record work, and then either ends
 * init or hands off to an update prompt. The success callback and the update prompt are posted to
 * the activity's UI thread, while the rest of run continues on the calling thread.
 * InitSuccessRunnable and InitUpdatePromptRunnable reach initResult through this object, so it is
 * set before either is posted. Ad caching for app type 1, the post-init tasks and the network
 * receiver follow in both branches.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitFinishRunnable implements Runnable {
    final Commplatform platform;
    /**
     * The raw init response, encoded as UTF-8 bytes before parsing.
     */
    final String initXml;

    InitFinishRunnable(Commplatform commplatform, String initXml) {
        this.platform = commplatform;
        this.initXml = initXml;
    }

    @Override
    public void run() {
        // With no callback there is no one to tell the result, so neither parsing nor any setup
        // takes place.
        if (Commplatform.initCallback == null) {
            Logger.d("NdCommplatform", "init callback cb is null");
            return;
        }
        try {
            // The parser gets a null first argument and the XML bytes. Any exception from encoding
            // or parsing stops run here.
            this.platform.initResult = JniGetInitResultAdapter.getInstance().parseInitResult(null, this.initXml.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.d("NdCommplatform", "JniGetInitResultAdapter parse initxml failed");
            // Without the init settings the init fails, as when the portal gives no answer.
            Commplatform.activity.runOnUiThread(new InitResultRunnable(this.platform, "-1"));
            return;
        }
        Logger.d("NdCommplatform", "init  initSuccess");
        GAUtils.setChannel(HttpHeadConfig.getChannel());
        // The web view caching service starts only when the first-use flag is set. It is launched
        // through ProxyService, with the real service class named in the extra.class extra.
        if (SDKSharePreference.getIsFirstUse(Commplatform.appContext)) {
            Logger.d("NdCommplatform", "ProxyWebViewService cache start");
            Intent intent = new Intent();
            intent.setClass(Commplatform.appContext, ProxyService.class);
            intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.service.WebViewLoadService");
            Commplatform.appContext.startService(intent);
        }
        // Reports the init action as success ("0") with the milliseconds since initStartTime. The
        // subtraction happens before the string concatenation, so a start of 1000 and a current
        // time of 1350 give "350".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", System.currentTimeMillis() - Commplatform.initStartTime + "", "0");
        this.platform.prepareAfterInit();
        // Clears the first record table before startRecordDataTimer is called.
        RecordDataTableAdapter.delete(Commplatform.appContext);
        this.platform.startRecordDataTimer();
        this.platform.saveSmsCodeList(this.platform.initResult.smsCode);
        AppFile appFile = this.platform.initResult.appFile;
        SDKSharePreference.setQueryInterval(Commplatform.appContext, this.platform.initResult.queryIntervals);
        SDKSharePreference.setMaxQueryInterval(Commplatform.appContext, this.platform.initResult.maxQueryInterVal);
        SDKSharePreference.setGstorePackageName(Commplatform.appContext, this.platform.initResult.gstorePackageName);
        SDKSharePreference.setAutoLoginFailPolicy(Commplatform.appContext, this.platform.initResult.autoLoginFailPolicy);
        SDKSharePreference.setTraceTime(Commplatform.appContext, this.platform.initResult.tracePeriod);
        // The expiry is now plus tracePeriod minutes in milliseconds, so a tracePeriod of 5 gives
        // now + 300000. The 60L literal makes the product a long.
        SDKSharePreference.setTraceExpires(Commplatform.appContext, System.currentTimeMillis() + this.platform.initResult.tracePeriod * 60L * 1000L);
        // Read once and reused for the analytics event, the ad save and the network receiver.
        String networkTypeName = NetworkUtils.getNetworkTypeName(Commplatform.appContext);
        GAUtils.submitEvent("networkinfo_connectiontype", networkTypeName);
        Logger.d("NdCommplatform", "new initSuccess Start");
        // No update unless a full package URL or a patch URL is given
        if (appFile == null || ((appFile.url == null || appFile.url.equals("")) && (appFile.patchURL == null || appFile.patchURL.equals("")))) {
            Logger.d("NdCommplatform", "no new app update");
            // The init flag is set before the success callback is posted. handleInitResult and
            // afterInitSuccess then run on this thread and may finish before that callback runs.
            SDKSharePreference.setIsInit(Commplatform.appContext, true);
            Commplatform.activity.runOnUiThread(new InitSuccessRunnable(this));
            this.platform.handleInitResult(this.platform.initResult);
            this.platform.afterInitSuccess();
        } else {
            // The init flag is not set on this branch; InitUpdatePromptRunnable either shows the
            // prompt or completes init.
            Commplatform.activity.runOnUiThread(new InitUpdatePromptRunnable(this));
        }
        Logger.d("NdCommplatform", "appType=" + SDKChannelConfig.appType);
        if (SDKChannelConfig.appType == 1) {
            // A timestamp equal to the saved one means the cached ads are used. Otherwise the new
            // timestamp is saved first and the ads from initResult are stored.
            if (SDKSharePreference.getADTimeStamp(Commplatform.appContext).equals(this.platform.initResult.adTimeStamp)) {
                Logger.d("NdCommplatform", "init adTimeStamp not update");
                this.platform.useCachedAds();
            } else {
                Logger.d("NdCommplatform", "init adTimeStamp update");
                SDKSharePreference.setADTimeStamp(Commplatform.appContext, this.platform.initResult.adTimeStamp);
                this.platform.saveAds(this.platform.initResult, networkTypeName);
            }
        }
        // Reached after any successful parse, whether or not an update was found.
        this.platform.runPostInitTasks();
        this.platform.registerNetworkReceiver(networkTypeName);
    }
}
