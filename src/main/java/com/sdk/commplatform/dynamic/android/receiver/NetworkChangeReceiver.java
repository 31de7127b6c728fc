/*
 * Passes connectivity broadcasts to one callback, but only when the network type name from
 * NetworkUtils differs from the last one seen. The constructor seeds that remembered type, and
 * nothing happens until a callback is set.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private static final String TAG = "NetworkChangeReceiver";
	public final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private String networkType;
	private NetworkChangeCallback callback;

	public NetworkChangeReceiver(String netType)
	{
		this.networkType = netType;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (callback == null) {
			return;
		}
		
		if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
			
        	Logger.d(TAG, "oldTypeName=" + this.networkType);

        	String currentTypeName = NetworkUtils.getNetworkTypeName(context);
            Logger.d(TAG, "currentTypeName=" + currentTypeName);

        	// The stored type is updated before the callback runs. Two broadcasts in a row that
        	// both report the same type, such as "WIFI", therefore notify only once.
        	if(!currentTypeName.equals(this.networkType)) {

    		  	Logger.d(TAG, "NetworkChange");
            	this.networkType = currentTypeName;
        		callback.onNetworkChange(currentTypeName);
        	}
		}
	}
	
	public void setNetworkChangeCallback(NetworkChangeCallback callback) {
		this.callback = callback;
	}
}
