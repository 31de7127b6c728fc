/*
 * Drives NetworkChangeReceiver.onReceive directly with a connectivity-change intent, while a
 * Robolectric shadow decides what the active network is. The receiver starts from the type name
 * given to its constructor. The callback gets the new type name only when it differs from the last
 * one reported, and NONE when there is no active network. A change that arrives before any
 * callback is set is neither reported nor taken as the new last type.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NetworkChangeReceiver tells its callback once per change of the active network's type.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    private final Intent change = new Intent(NetworkChangeReceiver.CONNECTIVITY_CHANGE_ACTION);
    private final List<String> changes = new ArrayList<>();

    /** Makes the active network one of this type; Robolectric's NetworkInfo has no type name of its own. */
    private void activate(int type, String typeName) {
        // A connected, available network of the given type, with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The receiver reports these names, so each network must carry the one matching its type.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        connectivity.setActiveNetworkInfo(info);
    }

    @Test
    public void reportsEachChangeOnce() {
        activate(ConnectivityManager.TYPE_WIFI, "WIFI");
        NetworkChangeReceiver receiver = new NetworkChangeReceiver("WIFI");
        receiver.setNetworkChangeCallback(changes::add);

        // WIFI equals the type given to the constructor, so this first broadcast reports nothing.
        receiver.onReceive(context, change);
        activate(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        receiver.onReceive(context, change);
        // Still MOBILE: the same type is not reported twice.
        receiver.onReceive(context, change);
        // No active network at all is reported as NONE.
        connectivity.setActiveNetworkInfo(null);
        receiver.onReceive(context, change);

        assertEquals(Arrays.asList("MOBILE", "NONE"), changes);
    }

    @Test
    public void withoutCallbackTheChangeIsDroppedAndNotRemembered() {
        NetworkChangeReceiver receiver = new NetworkChangeReceiver("WIFI");
        activate(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // With no callback set, this MOBILE change is lost and WIFI stays the last type, so the
        // next broadcast of the same network counts as a change.
        receiver.onReceive(context, change);

        receiver.setNetworkChangeCallback(changes::add);
        receiver.onReceive(context, change);

        assertEquals(Arrays.asList("MOBILE"), changes);
    }
}
