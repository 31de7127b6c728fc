/*
 * Handles the download of an updated SDK package, which lands as gamesdktmp.apk. On finish, a temp
 * file whose hash matches replaces gamesdk.apk, and a mismatching file is deleted. For update type
 * 1 it then shows the forced upgrade if the platform flag asks for it, and it always persists the
 * forced-upgrade flag in that case. On error, any temp file is deleted. Both outcomes submit an
 * analytics event tagged with the SDK version.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

class SdkUpdateDownloadListener implements DownLoadListener{

    final Commplatform platform;
    final InitResultModel model;
    SdkUpdateDownloadListener(Commplatform commplatform,InitResultModel model){
        platform = commplatform;
        this.model = model;
    }

    @Override
    public void onStart() {
        Logger.d("NdCommplatform","sdkFile  onStart ");
    }

    @Override
    public void onProgress(Object requestTag, int percent) {
        Logger.d("NdCommplatform","sdkFile  onProgress percent = "+percent);
    }

    @Override
    public void onFinish(Object requestTag, byte[] data, int type) {
        // The event label is "|" followed by the version, so version 5 is sent as "|5".
        GAUtils.submitEvent("sdkupdate_download_result", "|" + model.sdkFile.sdkVersion, "success");
        Logger.d("NdCommplatform","sdkFile  onFinish ");
        //文件下载完成
        File downFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        // The finished file is found by its temp name through SdkUtils.
        if(downFile.exists()){
            Logger.d("NdCommplatform","gamesdktmp  exist ");
            //判断一下sdk的哈希值
            boolean isSame = JniUtils.isSameSdkHash(downFile.getAbsolutePath());
            if(!isSame){
                Logger.d("NdCommplatform","gamesdktmp  is invalid ");
                //文件不对则删除
                downFile.delete();
            }else{
                Logger.d("NdCommplatform","gamesdktmp  is valid ");
                // An existing gamesdk.apk is deleted first so the rename has a free target; both
                // branches then rename the temp file to the same name.
                File file = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
                if(file.exists()){
                    Logger.d("NdCommplatform","gamesdk  is exists ");
                    file.delete();
                    downFile.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                }else{
                    Logger.d("NdCommplatform","gamesdk  is not exists ");
                    downFile.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                }
            }
        }

        // This block runs whether or not the temp file existed or passed the hash check.
        if (model.sdkFile.sdkUpdateType == 1) {
            if(platform.isNeedForceUpdateDynamic){
                platform.showForceUpgrade(true);
            }
            // The flag is persisted even when no prompt is shown because isNeedForceUpdateDynamic
            // is false.
            SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
        }
    }

    @Override
    public void onError(Object requestTag, int errorCode, String info) {
        GAUtils.submitEvent("sdkupdate_download_result", "|" + model.sdkFile.sdkVersion, "failed");
        Logger.d("NdCommplatform","sdkFile  onError code = "+errorCode+" message "+info);
        //下载失败则删除当前下载的动态库文件
        File downFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if(downFile.exists()){
            downFile.delete();
        }
    }
}
