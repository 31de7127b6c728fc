/*
 * Reads and writes rows of RecordDataTable through UserDBUtils, turning each row's beginTime,
 * endTime and nextDay text into a RecordModel. insert adds a span, while update lengthens an
 * existing one by moving the endTime of rows that end where the given record begins. getLastRecord
 * returns the newest row, query returns all rows in insert order, and delete clears the table.
 * Read errors are logged and swallowed, giving null or an empty or partial list rather than an
 * exception.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

/**
 * The online-time spans (RecordModel rows) of RecordDataTable, kept until they are uploaded.
 */
public class RecordDataTableAdapter {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "RecordDataTableAdapter";

    private static RecordModel cursorToModel(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, which makes getString throw, so these
        // three names must match the CREATE TABLE in UserDBUtils.
        return new RecordModel(cursor.getString(cursor.getColumnIndex("beginTime")),
                cursor.getString(cursor.getColumnIndex("endTime")),
                cursor.getString(cursor.getColumnIndex("nextDay")));
    }

    /**最后一条记录 (最大 _id)，没有则 null
     * {@linkplain Context}
     * @return RecordModel*/
    public static RecordModel getLastRecord(Context context) {
        Cursor cursor = null;
        RecordModel model = null;
        try {
            // Sorting by _id descending puts the newest insert first, so moveToFirst reads the
            // last row; an empty table leaves model null.
            cursor = UserDBUtils.query(context, "RecordDataTable", null, null, null, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                model = cursorToModel(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**插入
     * {@linkplain Context}
     * {@linkplain RecordModel}*/
    public static long insert(Context context, RecordModel record) {
        if (record == null) {
            // -1 matches the failure value of SQLiteDatabase.insert, so callers check one value
            // for both cases.
            return -1;
        }
        Logger.d(TAG, "insert " + record);
        ContentValues contentValues = new ContentValues();
        contentValues.put("beginTime", record.beginTime);
        contentValues.put("endTime", record.endTime);
        contentValues.put("nextDay", record.nextDay);
        return UserDBUtils.insert(context, "RecordDataTable", contentValues);
    }

    /**延长记录：结束时间等于 record.beginTime 的行，结束时间改为 record.endTime
     * {@linkplain Context}
     * {@linkplain RecordModel}*/
    public static int update(Context context, RecordModel record) {
        if (record == null) {
            return -1;
        }
        Logger.d(TAG, "update " + record);
        ContentValues contentValues = new ContentValues();
        contentValues.put("endTime", record.endTime);
        // Matches on endTime, not _id, so every row whose endTime equals record.beginTime changes;
        // e.g. a row 10:00 to 10:05 and a record 10:05 to 10:10 becomes 10:00 to 10:10. Returns
        // the changed row count, 0 when nothing matched.
        return UserDBUtils.update(context, "RecordDataTable", contentValues,
                "endTime = ?", new String[]{record.beginTime});
    }

    /**删除所有
     * {@linkplain Context}*/
    public static int delete(Context context) {
        Logger.d(TAG, "delete");
        // A null where clause deletes every row and returns how many were removed.
        return UserDBUtils.delete(context, "RecordDataTable", null, null);
    }

    /**查询所有 (按 _id)
     * {@linkplain Context}
     * @return List RecordModel*/
    public static ArrayList<RecordModel> query(Context context) {
        Cursor cursor = null;
        ArrayList<RecordModel> list = new ArrayList<>();
        try {
            // _id is AUTOINCREMENT, so ascending _id is insertion order.
            cursor = UserDBUtils.query(context, "RecordDataTable", null, null, null, null, null, "_id");
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursorToModel(cursor));
            }
        } catch (Exception e) {
            // An error part way through still returns the rows already added, so the list may be
            // partial but is never null.
            Logger.e(TAG, "e = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
