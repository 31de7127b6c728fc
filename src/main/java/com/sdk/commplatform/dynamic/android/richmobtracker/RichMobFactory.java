package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.GoogleTracker;
import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.SimpleRichMobTracker;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

/**
 * Creates the tracker adapter of a platform: GoogleTracker for GOOGLE, else SimpleRichMobTracker.
 */
public class RichMobFactory {

    /**创建统计平台
     * {@linkplain Context}
     * @param platform 平台
     * @param appkey 平台 key，null 时 Google 读 manifest 的 GOOGLE_APPKEY
     * @return IRichMobTrack*/
    public static IRichMobTrack getTrack(Context context, RichMobPlatform platform, String appkey) {
        RichMobLogger.d("geTrack platform = " + platform);
        if (platform == RichMobPlatform.GOOGLE) {
            return new GoogleTracker(context, appkey);
        }
        return new SimpleRichMobTracker();
    }
}
