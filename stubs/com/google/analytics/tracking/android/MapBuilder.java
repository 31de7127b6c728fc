// Stand-in for Google Analytics for Android v3 (com.google.analytics.tracking.android), which no
// registry serves: only the members GoogleTracker calls; nothing is sent over the network.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the library's hit builder: a map of measurement-protocol parameters.
 */
public class MapBuilder {

    private final Map<String, String> map = new HashMap<>();

    /**
     * Skips a null value, so the hit has no key for an unset field; the library's builder stores
     * the key with a null value instead.
     */
    private MapBuilder put(String key, Object value) {
        if (value != null) {
            map.put(key, String.valueOf(value));
        }
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().put("&t", "event").put("&ec", category).put("&ea", action)
                .put("&el", label).put("&ev", value);
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().put("&t", "exception").put("&exd", description)
                .put("&exf", fatal == null ? null : (fatal ? "1" : "0"));
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().put("&t", "appview");
    }

    public static MapBuilder createTiming(String category, Long intervalInMilliseconds, String name, String label) {
        return new MapBuilder().put("&t", "timing").put("&utc", category).put("&utt", intervalInMilliseconds)
                .put("&utv", name).put("&utl", label);
    }

    public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue,
                                               Double tax, Double shipping, String currencyCode) {
        return new MapBuilder().put("&t", "transaction").put("&ti", transactionId).put("&ta", affiliation)
                .put("&tr", revenue).put("&tt", tax).put("&ts", shipping).put("&cu", currencyCode);
    }

    public static MapBuilder createItem(String transactionId, String name, String sku, String category,
                                        Double price, Long quantity, String currencyCode) {
        return new MapBuilder().put("&t", "item").put("&ti", transactionId).put("&in", name).put("&ic", sku)
                .put("&iv", category).put("&ip", price).put("&iq", quantity).put("&cu", currencyCode);
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
