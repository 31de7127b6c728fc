// Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android), which no
// registry serves: only the members GoogleTracker calls; nothing is sent over the network.
package com.google.analytics.tracking.android;

/**
 * Stand-in for the library's logger interface.
 */
public interface Logger {

    enum LogLevel {
        VERBOSE, ERROR
    }

    void setLogLevel(LogLevel level);
}
