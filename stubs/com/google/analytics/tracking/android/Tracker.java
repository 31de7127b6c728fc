// Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android), which no
// registry serves: only the members GoogleTracker calls; nothing is sent over the network.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the library's tracker: keeps the fields set on it, and keeps every hit it is sent
 * (those fields plus the hit's own) in a list instead of sending it.
 */
public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        set("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        sentHits.add(hit);
    }

    /** The hits sent so far, oldest first (not in the library: for tests). */
    public synchronized List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
