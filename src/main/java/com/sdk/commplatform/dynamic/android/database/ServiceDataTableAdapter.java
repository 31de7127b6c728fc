/*
 * Caches SkuDetail objects in ServiceDataTable through UserDBUtils: insert writes the six fields
 * of one SKU, query rebuilds them in insert order, and delete empties the table. The table has no
 * key on productId, so inserting the same SKU twice stores two rows; calling delete before
 * inserting a new list leaves only that list. Read errors are logged and end the read early
 * instead of throwing.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;

/**
 * The SKU list of the last querySkuList answer (SkuDetail rows of ServiceDataTable).
 */
public class ServiceDataTableAdapter {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "ServiceDataTableAdapter";

    /**删除所有
     * {@linkplain Context}*/
    public static int delete(Context context) {
        Logger.d(TAG, "delete");
        return UserDBUtils.delete(context, "ServiceDataTable", null, null);
    }

    /**插入
     * {@linkplain Context}
     * {@linkplain SkuDetail}*/
    public static long insert(Context context, SkuDetail skuDetail) {
        if (skuDetail == null) {
            // -1 matches the failure value of SQLiteDatabase.insert.
            return -1;
        }
        Logger.d(TAG, "insert productId = " + skuDetail.productId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("productId", skuDetail.productId);
        contentValues.put("price", skuDetail.price);
        // price is kept as text, while price_amount goes to a REAL column and is read back with
        // getDouble.
        contentValues.put("price_amount", skuDetail.price_amount);
        contentValues.put("price_currency_code", skuDetail.price_currency_code);
        contentValues.put("title", skuDetail.title);
        contentValues.put("description", skuDetail.description);
        return UserDBUtils.insert(context, "ServiceDataTable", contentValues);
    }

    /**查询所有 (按 _id)
     * {@linkplain Context}
     * @return List SkuDetail*/
    public static ArrayList<SkuDetail> query(Context context) {
        Cursor cursor = null;
        ArrayList<SkuDetail> list = new ArrayList<>();
        try {
            // _id is AUTOINCREMENT, so this order is insert order.
            cursor = UserDBUtils.query(context, "ServiceDataTable", null, null, null, null, null, "_id");
            while (cursor != null && cursor.moveToNext()) {
                SkuDetail sku = new SkuDetail();
                sku.productId = cursor.getString(cursor.getColumnIndex("productId"));
                sku.price = cursor.getString(cursor.getColumnIndex("price"));
                sku.price_amount = cursor.getDouble(cursor.getColumnIndex("price_amount"));
                sku.price_currency_code = cursor.getString(cursor.getColumnIndex("price_currency_code"));
                sku.title = cursor.getString(cursor.getColumnIndex("title"));
                sku.description = cursor.getString(cursor.getColumnIndex("description"));
                list.add(sku);
            }
        } catch (Exception e) {
            // The rows read before the error are still returned, so a failure gives an empty or
            // partial list, never null.
            Logger.e(TAG, "e = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
