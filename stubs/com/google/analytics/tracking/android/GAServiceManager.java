// Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android), which no
// registry serves: only the members GoogleTracker calls; nothing is sent over the network.
package com.google.analytics.tracking.android;

/**
 * Stand-in for the library's dispatcher: keeps the dispatch period, dispatches nothing.
 */
public class GAServiceManager {

    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private int localDispatchPeriod;

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }
}
