/*
 * Checks what an init sets going besides its callback, against the test portal under Robolectric.
 * Online-time ticks are driven by hand: initAndStopRecordTimer lets the timer seed the span and
 * then cancels it, so only tick adds or extends rows. Further tests cover the upload of kept spans
 * and pay reports, merged operation statistics, ad pictures fetched on Wi-Fi or after a move to
 * it, the analytics connection event, and the phone number read from an encrypted token file.
 * network swaps the active connection that the SDK reads.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobTracker;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The background work an init starts: online time, statistics, uploads, ads, analytics, token file. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends SdkTestBase {

    /** Inits, lets the record timer's first tick seed the span, and stops the timer: the test ticks itself. */
    private void initAndStopRecordTimer() {
        // Clearing both fields lets the wait below see the first tick of this init. A value left
        // by an earlier test would end the wait at once.
        Commplatform.beginTime = null;
        Commplatform.nextDayOfBeginTime = null;
        initSdkOk();
        waitFor(() -> Commplatform.nextDayOfBeginTime != null);
        // Cancelling after the seed keeps background ticks from adding or extending rows while the
        // test runs its own.
        platform.recordTimer.cancel();
    }

    /** One tick of the record timer with this package's activity on top. */
    private void tick(String topPackage) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
        shadowOf(Commplatform.activityManager).setTasks(Collections.singletonList(task));
        // Runs the task on the test thread, so the queries that follow see what it wrote.
        new OnlineTimeTimerTask(platform).run();
    }

    private void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set by reflection. The analytics test expects
        // this name back as the event action.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void ticksWithTheGameOnTopKeepOneSpanAnotherAppNothing() {
        initAndStopRecordTimer();
        // Neither a tick with another app on top nor a tick with no running tasks writes a span.
        tick("com.other.app");
        shadowOf(Commplatform.activityManager).setTasks(Collections.emptyList());
        new OnlineTimeTimerTask(platform).run();
        assertTrue(RecordDataTableAdapter.query(app).isEmpty());

        // This is beginTime before the ticks. Two ticks with the game on top then leave a single
        // row that starts here and ends at the beginTime the last tick set, so a running span is
        // extended in place, not added again.
        String begin = Commplatform.beginTime;
        tick(app.getPackageName());
        tick(app.getPackageName());
        List<RecordModel> rows = RecordDataTableAdapter.query(app);
        assertEquals(1, rows.size());
        assertEquals(begin, rows.get(0).beginTime);
        assertEquals(Commplatform.beginTime, rows.get(0).endTime);
    }

    @Test
    public void aTickAcrossMidnightSplitsTheSpan() {
        initAndStopRecordTimer();
        // Puts the span at 23:59:00 yesterday by keeping the first 11 characters of yesterday's
        // getTimeByDay and appending that time. Its day end is midnight, so the next tick falls
        // after that day.
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        String midnight = TimeTools.getNextDay(yesterday);
        Commplatform.beginTime = TimeTools.getTimeByDay(yesterday).substring(0, 11) + "23:59:00";
        Commplatform.nextDayOfBeginTime = midnight;

        tick(app.getPackageName());
        tick(app.getPackageName());
        // Two rows: the old span closed at midnight, and a new one from midnight to the latest
        // tick.
        List<RecordModel> rows = RecordDataTableAdapter.query(app);
        assertEquals(2, rows.size());
        assertEquals(TimeTools.getTimeByDay(yesterday).substring(0, 11) + "23:59:00", rows.get(0).beginTime);
        assertEquals(midnight, rows.get(0).endTime);
        assertEquals(midnight, rows.get(1).beginTime);
        assertEquals(Commplatform.beginTime, rows.get(1).endTime);
    }

    @Test
    public void initUploadsTheKeptRowsAndASuccessfulUploadDeletesDirectpayRows() {
        initAndStopRecordTimer();
        tick(app.getPackageName());
        RecordModel span = RecordDataTableAdapter.query(app).get(0);
        // Two pay reports, kept in the rows the wait below looks up by the name directpay.
        RecordDataUtil.reportData2(app, null, "confirmPaySuccess", "300", "ok");
        RecordDataUtil.reportData2(app, null, "confirmPayFailed", "200", "no");

        // The second init is what sends the kept span and reports. The wait ends once the portal
        // has one span record and no directpay rows are left locally.
        initAndStopRecordTimer();
        waitFor(() -> portal.recordData().size() == 1
                && RecordDataTable2Adapter.queryRecordData2ByName(app, "directpay") == null);
        assertEquals(span.beginTime, portal.recordData().get(0).get("beginTime"));
        assertEquals(span.endTime, portal.recordData().get(0).get("endTime"));
        // The reports arrive in the order they were made.
        List<Map<String, String>> pay = portal.recordData2();
        assertEquals(2, pay.size());
        assertEquals("confirmPaySuccess", pay.get(0).get("operationName"));
        assertEquals("no", pay.get(1).get("operationResult"));
        assertTrue(RecordDataTableAdapter.query(app).isEmpty());
    }

    @Test
    public void reportsCountByOperationAndResultAndTheStatisticsUploadSendsThem() {
        initSdkOk();
        // Rows are keyed by operation and result code. The two results of 0 merge into one row
        // with count 2, while the -1 result stays apart.
        RecordDataUtil.reportData(app, null, "/tpf/i/login.action", "120", "0");
        RecordDataUtil.reportData(app, null, "/tpf/i/login.action", "80", "0");
        RecordDataUtil.reportData(app, null, "/tpf/i/login.action", "90", "-1");
        assertEquals(2, ActiveRecordTableAdapter.queryByOprID(app, "/tpf/i/login.action", "0").count);
        assertEquals(1, ActiveRecordTableAdapter.queryByOprID(app, "/tpf/i/login.action", "-1").count);

        // Runs the statistics upload at once instead of waiting for its timer.
        new ActiveRecordTimerTask(platform).run();
        // The wait asks for at least three records because the portal may hold others beside the
        // two login rows. The local table must be empty afterwards.
        waitFor(() -> portal.activeRecords().size() >= 3 && ActiveRecordTableAdapter.query(app).isEmpty());
        boolean sent = false;
        for (Map<String, String> record : portal.activeRecords()) {
            if ("/tpf/i/login.action".equals(record.get("oprID")) && "0".equals(record.get("resultCode"))) {
                // For the merged delays 120 and 80 the row sends 80, so the delay is neither their
                // sum, 200, nor their average, 100.
                assertEquals("2", record.get("count"));
                assertEquals("80", record.get("delay"));
                sent = true;
            }
        }
        assertTrue(sent);
    }

    private void serveAds() {
        portal.setAppType(1);
        // Two ads that assertPicturesDownloaded later finds under ad type 0.
        portal.addAd(1, 0, 0, "http://example.com/1");
        portal.addAd(2, 0, 1, "http://example.com/2");
        portal.setAdTimeStamp("20240101000000");
    }

    private void assertPicturesDownloaded() throws Exception {
        waitFor(() -> AdPicTableAdapter.queryByAdType(app, 0).size() == 2);
        for (AdShowModel ad : AdPicTableAdapter.queryByAdType(app, 0)) {
            // Each kept file must hold exactly the bytes the portal serves for that ad's order.
            assertArrayEquals(portal.adPicture(ad.order), Files.readAllBytes(new File(ad.filePath).toPath()));
        }
    }

    @Test
    public void initWithNewAdsOnWifiKeepsThemAndDownloadsTheirPictures() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        serveAds();
        initSdkOk();
        assertPicturesDownloaded();
        assertEquals("20240101000000", SDKSharePreference.getADTimeStamp(app));
    }

    @Test
    public void aMoveToWifiDownloadsThePicturesLeft() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        serveAds();
        initSdkOk();
        // On a mobile connection the ads are kept without pictures and a NetworkChangeReceiver is
        // registered; no picture has been requested yet.
        waitFor(() -> AdPicTableAdapter.queryNoDownload(app).size() == 2 && shadowOf(app).getRegisteredReceivers()
                .stream().anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver));
        assertEquals(0, portal.requests("/ad/1.png"));

        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        // With Wi-Fi now active, this broadcast makes the receiver fetch the pictures still
        // missing.
        app.sendBroadcast(new Intent(NetworkChangeReceiver.CONNECTIVITY_CHANGE_ACTION));
        assertPicturesDownloaded();
    }

    @Test
    public void initEventsReachTheAnalyticsTracker() {
        // Clears RichMobTracker's static tracker, so none left from an earlier test carries into
        // this init.
        ReflectionHelpers.setStaticField(RichMobTracker.class, "tracker", null);
        Tracker tracker = GoogleAnalytics.getInstance(app).getTracker(null);
        // Every access to the sent hits holds the tracker's lock, because init adds hits while the
        // test polls them.
        synchronized (tracker) {
            tracker.getSentHits().clear();
        }
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        initSdkOk();
        waitFor(() -> {
            synchronized (tracker) {
                return tracker.getSentHits().stream()
                        .anyMatch(hit -> "networkinfo_connectiontype".equals(hit.get("&ec")));
            }
        });
        List<Map<String, String>> hits;
        synchronized (tracker) {
            hits = new ArrayList<>(tracker.getSentHits());
        }
        Map<String, String> hit = hits.stream()
                .filter(h -> "networkinfo_connectiontype".equals(h.get("&ec"))).findFirst().get();
        assertEquals("event", hit.get("&t"));
        // The action is the type name set by network, and custom dimension 1 is the channel.
        assertEquals("WIFI", hit.get("&ea"));
        assertEquals("portal", hit.get("&cd1"));
    }

    @Test
    public void initKeepsTheTokenFilesPhoneNumber() throws Exception {
        File file = new File(SDKTokenConfig.EXTERNAL_CHANNEL_PATH);
        file.getParentFile().mkdirs();
        // Writes the token file the way init reads it: AES in ECB mode with PKCS5 padding under
        // getKey3, holding a PhoneNumber line.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(AESKEY.getKey3().getBytes(StandardCharsets.UTF_8), "AES"));
        Files.write(file.toPath(),
                cipher.doFinal("PhoneNumber=13800000000\n".getBytes(StandardCharsets.UTF_8)));
        try {
            initSdkOk();
            assertEquals("13800000000", SDKSharePreference.getPhoneNumber(app));
        } finally {
            // The file sits at a fixed path, so it is removed even when the assertion fails, which
            // keeps it away from other tests.
            file.delete();
        }
    }
}
