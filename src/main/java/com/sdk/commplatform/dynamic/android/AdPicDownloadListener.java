/*
 * Watches the download of an advertisement picture. When the download finishes, it writes the ad's
 * local file path into the ad picture table. Start, progress and error only log. The ad model and
 * target path are fixed when the listener is built.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AdPicDownloadListener implements DownLoadListener{

    final Commplatform platform;
    final AdShowModel adModel;
    final String filePath;
    AdPicDownloadListener(Commplatform commplatform,AdShowModel adModel,String filePath){
        platform = commplatform;
        this.adModel = adModel;
        this.filePath = filePath;
    }
    @Override
    public void onStart() {
        Logger.d("NdCommplatform","down  onStart ");
    }

    @Override
    public void onProgress(Object requestTag, int percent) {
        Logger.d("NdCommplatform","down  onProgress percent = "+percent);
    }

    @Override
    public void onFinish(Object requestTag, byte[] data, int type) {
        Logger.d("NdCommplatform","down  onFinish ");
        //更新数据库
        AdShowModel model = new AdShowModel();
        // A new model is filled from the ad's order, picture URL, link, ad type and link type plus
        // filePath, so the model held by this listener is not changed by the update.
        model.order = adModel.order;
        model.picUrl = adModel.picUrl;
        model.link = adModel.link;
        model.adType = adModel.adType;
        model.linkType = adModel.linkType;
        model.filePath = filePath;
        // A failing table update is logged and caught here, so onFinish returns normally and the
        // downloader never sees the exception.
        try{

            AdPicTableAdapter.update(Commplatform.appContext, model);
        }catch(Exception e){
            Logger.e("NdCommplatform","e = ",e);
        }
    }

    @Override
    public void onError(Object requestTag, int errorCode, String info) {
        Logger.d("NdCommplatform","down  onError code = "+errorCode+" message "+info);
    }
}
