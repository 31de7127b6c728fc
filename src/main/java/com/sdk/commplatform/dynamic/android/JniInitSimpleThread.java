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

  JniInitSimpleThread(Commplatform commplatform, String jniAppId, String jniAppKey, String key, String value, String bundleId)
  {
    this.commplatform = commplatform;
    this.jniAppId = jniAppId;
    this.jniAppKey = jniAppKey;
    this.key = key;
    this.value = value;
    this.bundleId = bundleId;
  }

  @Override
  public void run()
  {
    JniUtils.initSimple(this.jniAppId, this.jniAppKey, this.key, this.value, this.bundleId, PlatformTools.getJniDbDir(Commplatform.appContext));
  }
}
