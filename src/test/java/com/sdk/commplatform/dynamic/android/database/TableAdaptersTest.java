/*
 * Exercises three database table adapters on Robolectric's SQLite, each through insert, query and
 * update or delete, checking both the rows returned and their order. Ads are inserted without a
 * file path and are listed by type only after update gives them one. Operation statistics are
 * looked up by operation id together with result code. Direct-pay records are selected and deleted
 * by name.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The table adapters on Robolectric's SQLite: ads, operation counts, direct-pay rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TableAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an ad with no filePath, which the adapter counts as not yet downloaded; the order
     * also goes into picUrl, so each ad in a case has its own picture address.
     */
    private static AdShowModel ad(int order, int adType) {
        AdShowModel model = new AdShowModel();
        model.order = order;
        model.picUrl = "http://127.0.0.1/ad" + order + ".png";
        model.adType = adType;
        return model;
    }

    @Test
    public void adTable_listsDownloadedAdsOfATypeByOrder() {
        // Inserted out of order (2 before 1) so the by-order check below can't pass through
        // insertion order alone.
        AdPicTableAdapter.insert(context, ad(2, 1));
        AdPicTableAdapter.insert(context, ad(1, 1));
        AdPicTableAdapter.insert(context, ad(3, 2));
        // A null model is refused with -1 and adds no row, so the count stays 3.
        assertEquals(-1, AdPicTableAdapter.insert(context, null));
        assertEquals(3, AdPicTableAdapter.queryNoDownload(context).size());

        // A fresh model with the same order, type and picUrl, plus a filePath, updates exactly one
        // stored row, marking ads 2 and 1 downloaded.
        for (int order : new int[]{2, 1}) {
            AdShowModel downloaded = ad(order, 1);
            downloaded.filePath = "/pics/" + order;
            assertEquals(1, AdPicTableAdapter.update(context, downloaded));
        }

        // Only ad 3, never given a file path, is still waiting for download.
        ArrayList<AdShowModel> missing = AdPicTableAdapter.queryNoDownload(context);
        assertEquals(1, missing.size());
        assertEquals(3, missing.get(0).order);
        // Type 1 comes back sorted by ascending order, 1 then 2, each with the file path that
        // update set.
        ArrayList<AdShowModel> shown = AdPicTableAdapter.queryByAdType(context, 1);
        assertEquals(2, shown.size());
        assertEquals(1, shown.get(0).order);
        assertEquals("/pics/1", shown.get(0).filePath);
        assertEquals(2, shown.get(1).order);
        // The only type 2 ad has no file path, so nothing of that type is listed.
        assertEquals(0, AdPicTableAdapter.queryByAdType(context, 2).size());
    }

    @Test
    public void activeRecordTable_countsPerOperationAndResult() {
        OprStaticsModel model = new OprStaticsModel();
        model.oprID = "/tpf/i/queryBundle.action";
        model.resultCode = "0";
        model.delay = 120;
        // The count is never set here, yet the stored row reads back with count 1 and the given
        // delay.
        ActiveRecordTableAdapter.insert(context, model);

        OprStaticsModel stored = ActiveRecordTableAdapter.queryByOprID(context, model.oprID, "0");
        assertEquals(1, stored.count);
        assertEquals(120, stored.delay);
        // A result code with no row gives null, not an empty model.
        assertNull(ActiveRecordTableAdapter.queryByOprID(context, model.oprID, "-1"));

        // update writes the count and delay the model carries, here turning 1 into 2 and 120 into
        // 80, and touches one row.
        stored.count = stored.count + 1;
        stored.delay = 80;
        assertEquals(1, ActiveRecordTableAdapter.update(context, stored));
        stored = ActiveRecordTableAdapter.queryByOprID(context, model.oprID, "0");
        assertEquals(2, stored.count);
        assertEquals(80, stored.delay);
        // Updating added no row: the table still holds a single entry.
        assertEquals(1, ActiveRecordTableAdapter.query(context).size());
    }

    /**
     * Builds a record in which only operationName and name vary; the other fields are fixed sample
     * values.
     */
    private static RecordModel2 record(String operationName, String name) {
        RecordModel2 model = new RecordModel2();
        model.timeStramp = "20240101000000";
        model.networkType = "WIFI";
        model.operationName = operationName;
        model.operationPeriod = "300";
        model.operationResult = "ok";
        model.name = name;
        return model;
    }

    @Test
    public void recordDataTable2_keepsAndDeletesRowsByName() {
        // The directpay rows are split around a row for another name, so the query must select by
        // name, and it keeps insertion order.
        RecordDataTable2Adapter.insert(context, record("confirmPaySuccess", "directpay"));
        RecordDataTable2Adapter.insert(context, record("other", "elsewhere"));
        RecordDataTable2Adapter.insert(context, record("confirmPayFailed", "directpay"));

        ArrayList<RecordModel2> rows = RecordDataTable2Adapter.queryRecordData2ByName(context, "directpay");
        assertEquals(2, rows.size());
        assertEquals("confirmPaySuccess", rows.get(0).operationName);
        assertEquals("confirmPayFailed", rows.get(1).operationName);
        assertEquals("WIFI", rows.get(1).networkType);

        // deleteByName returns how many rows it removed.
        assertEquals(2, RecordDataTable2Adapter.deleteByName(context, "directpay"));
        // When no row has the name, the query gives null rather than an empty list.
        assertNull(RecordDataTable2Adapter.queryRecordData2ByName(context, "directpay"));
        // The row with the other name is left in place.
        assertEquals(1, RecordDataTable2Adapter.queryRecordData2(context).size());
    }
}
