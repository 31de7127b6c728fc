/*
 * Runs JniUtils.init on its own thread with the app ID, app key, key/value pair and bundle ID
 * given at construction. It also passes Commplatform.appContext and the JNI database directory
 * derived from it, and both are read only when the thread runs.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;

class JniInitThread extends Thread
{
  final Commplatform commplatform;
  final String jniAppId;
  final String jniAppKey;
  final String key;
  final String value;
  final String bundleId;

  JniInitThread(Commplatform commplatform, String jniAppId, String jniAppKey, String key, String value, String bundleId)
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
    JniUtils.init(Commplatform.appContext, this.jniAppId, this.jniAppKey, this.key, this.value, this.bundleId, PlatformTools.getJniDbDir(Commplatform.appContext));
  }
}
