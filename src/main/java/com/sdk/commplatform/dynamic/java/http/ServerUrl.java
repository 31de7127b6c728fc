package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;

/**
 * Where the portal answers: the string resource portal_address that ships with the plug-in.
 */
public class ServerUrl {

    /** The portal's base address, e.g. http://127.0.0.1:18089; action paths are appended to it. */
    public static String getPortalONEHttpsAddr() {
        return Commplatform.getInstance().getContext().getString(R.string.portal_address);
    }
}
