package com.sdk.commplatform.dynamic.android.richmobtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * RichMobTracker over GoogleTracker: events reach the Google tracker only while statistics are on.
 * RichMobTracker keeps its tracker in a static field for the whole run (the first load wins), so
 * the test clears it before and after, to load its own GoogleTracker.
 */
@RunWith(RobolectricTestRunner.class)
public class RichMobTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetTracker() {
        ReflectionHelpers.setStaticField(RichMobTracker.class, "tracker", null);
    }

    @Test
    public void sendsEventsOnlyWhileStatisticsAreOn() {
        RichMobTracker.setRichMobTrackerPlatform(context, RichMobPlatform.GOOGLE, "UA-TEST-1");
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(context).getTracker("UA-TEST-1").getSentHits();
        hits.clear();

        RichMobTracker.tagEvent("pay_smsapi_result", "shell", "success", null);
        assertTrue(hits.isEmpty());

        RichMobTracker.setStatisticsEnabled(context, true);
        RichMobTracker.tagEvent("pay_smsapi_result", "shell", "success", null);

        assertEquals(1, hits.size());
        Map<String, String> hit = hits.get(0);
        assertEquals("event", hit.get("&t"));
        assertEquals("pay_smsapi_result", hit.get("&ec"));
        assertEquals("shell", hit.get("&ea"));
        assertEquals("success", hit.get("&el"));
    }
}
