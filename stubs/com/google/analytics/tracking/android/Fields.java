// Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android), which no
// registry serves: only the members GoogleTracker calls; nothing is sent over the network.
package com.google.analytics.tracking.android;

/**
 * Stand-in for the library's hit parameter names.
 */
public class Fields {

    public static String customDimension(int index) {
        return "&cd" + index;
    }

    public static String customMetric(int index) {
        return "&cm" + index;
    }
}
