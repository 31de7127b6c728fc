/*
 * Receiver that keeps the proxy context and dex path passed to setService, and the dynamic context
 * passed to setDynamicContext. It holds them in protected fields where subclasses can read them.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class USSDReceiver extends BroadcastReceiver {

	private static final String TAG = "USSDReceiver";

	protected Context dynamicContext;		//动态service
	@SuppressWarnings("unused")
	protected Context mProxyContext;		//代理service
	@SuppressWarnings("unused")
	protected String  mDexPath;			//动态装载的dex路径

	/**
	 * Both values are logged and then stored without any null check.
	 */
	public void setService(Context proxyService, String dexPath) {
		Log.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
		this.mProxyContext = proxyService;
		this.mDexPath = dexPath;
	}

	/**
	 * 使代理service给动态service赋值
	 * 
	 * @param dynamicContext
	 */
	public void setDynamicContext(Context dynamicContext) {
		Log.i(TAG, "setDynamicContext");
		this.dynamicContext = dynamicContext;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
