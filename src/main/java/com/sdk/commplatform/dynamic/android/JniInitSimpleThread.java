package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;

/**
 * Unlike JniInitThread and JniInitAndAuthThread, this calls JniUtils.initSimple, which takes no
 * context. Commplatform.appContext is still read for the JNI database directory, so it must be set
 * first.
 */
class JniInitSimpleThread extends Thread
{
  final Commplatform commplatform;
  final String jniAppId;
  final String jniAppKey;
  final String key;
  final String value;
  final String bundleId;

  JniInitSimpleThread(Commplatform paramCommplatform, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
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
    JniUtils.initSimple(this.jniAppId, this.jniAppKey, this.key, this.value, this.bundleId, PlatformTools.getJniDbDir(Commplatform.appContext));
  }
}
