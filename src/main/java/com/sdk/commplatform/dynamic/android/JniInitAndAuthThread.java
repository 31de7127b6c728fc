package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;

/**
 * Same work as JniInitThread. Commplatform.appContext is read inside run, so it must already be
 * set before this thread starts.
 */
class JniInitAndAuthThread extends Thread
{
  final Commplatform commplatform;
  final String jniAppId;
  final String jniAppKey;
  final String key;
  final String value;
  final String bundleId;

  JniInitAndAuthThread(Commplatform paramCommplatform, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    this.commplatform = paramCommplatform;
    this.jniAppId = paramString1;
    this.jniAppKey = paramString2;
    this.key = paramString3;
    this.value = paramString4;
    this.bundleId = paramString5;
  }

  @Override
  public void run()
  {
    JniUtils.init(Commplatform.appContext, this.jniAppId, this.jniAppKey, this.key, this.value, this.bundleId, PlatformTools.getJniDbDir(Commplatform.appContext));
  }
}
