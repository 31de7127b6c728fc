// Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android), which no
// registry serves: only the members GoogleTracker calls; nothing is sent over the network.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the library's entry point: one instance, one Tracker per tracking id, a Logger.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final HashMap<String, Tracker> trackers = new HashMap<>();

    private Logger.LogLevel logLevel = Logger.LogLevel.ERROR;

    private final Logger logger = level -> logLevel = level;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public Logger getLogger() {
        return logger;
    }
}
