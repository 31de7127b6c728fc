package com.sdk.commplatform.dynamic.android.receiver;

/**
 * Told by NetworkChangeReceiver when the active network's type name changes ("NONE" without one).
 */
public interface NetworkChangeCallback {
    void onNetworkChange(String typeName);
}
