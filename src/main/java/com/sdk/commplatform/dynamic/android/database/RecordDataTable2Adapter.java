/*
 * Keeps RecordModel2 log records in RecordDataTable2, each tagged with a name column. insert
 * writes every field plus that name. queryRecordData2 returns all rows and queryRecordData2ByName
 * returns one name's rows, both ordered by _id; delete and deleteByName remove rows the same ways.
 * Both query methods return null, not an empty list, when there are no rows. insert and the delete
 * methods do not catch database errors.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTable2Adapter {
    /**logcat TAG
     * {@linkplain String}*/
    @SuppressWarnings("unused")
    private static final String TAG = "RecordDataTable2Adapter";

    /**查询返回数据封装
     * {@linkplain Cursor}
     * @return RecordModel2*/
    private static RecordModel2 cursorToModel(Cursor cursor) {
        RecordModel2 model = null;

        // Returns null for a null or empty cursor; both callers call it only after checking for
        // rows, so the model they add is never null.
        if (cursor != null && cursor.getCount() > 0){

            model = new RecordModel2();
            // The column key "timestramp" is the same one insert writes, and the two must stay
            // identical or this read fails.
            model.timeStramp = cursor.getString(cursor.getColumnIndex("timestramp"));
            model.networkType = cursor.getString(cursor.getColumnIndex("networkType"));
            model.singleLength = cursor.getString(cursor.getColumnIndex("singleLength"));
            model.webviewName = cursor.getString(cursor.getColumnIndex("webviewName"));
            model.operationName = cursor.getString(cursor.getColumnIndex("operationName"));
            model.operationPeriod = cursor.getString(cursor.getColumnIndex("operationPeriod"));
            // The name column is not read back, so models returned by the queries leave name
            // unset.
            model.operationResult = cursor.getString(cursor.getColumnIndex("operationResult"));
        }

        return model;
    }

    /**删除所有
     * {@linkplain Context}
     * @return long*/
    public static long delete(Context context){

        Logger.d(TAG, "delete");
        // Deletes every row with no try/catch, so errors reach the caller.
        return UserDBUtils.delete(context, "RecordDataTable2", null, null);
    }

    /**删除所有给定标识记录
     * {@linkplain Context}
     * @return long*/
    public static long deleteByName(Context context,String name){

        Logger.d(TAG, "delete");
        // Removes only rows whose name equals the argument, passed as a bind value.
        return UserDBUtils.delete(context, "RecordDataTable2", "name = ?", new String[]{name});
    }

    /**插入数据
     * {@linkplain Context}
     * {@linkplain RecordModel2}*/
    public static long insert(Context context, RecordModel2 record){
        if (record == null){
            return -1;
        }

        // Logs every field of the record before it is written.
        Logger.d(TAG, "record = " + record.timeStramp + " | " + record.networkType + " | " + record.singleLength + " | " + record.webviewName + " | " + record.operationName + " | " + record.operationPeriod + " | " + record.operationResult);

        ContentValues contentValues = new ContentValues();
        contentValues.put("timestramp", record.timeStramp);
        contentValues.put("networkType", record.networkType);
        contentValues.put("singleLength", record.singleLength);
        contentValues.put("webviewName", record.webviewName);
        contentValues.put("operationName", record.operationName);
        contentValues.put("operationPeriod", record.operationPeriod);
        contentValues.put("operationResult", record.operationResult);
        contentValues.put("name", record.name);

        // No try/catch here, unlike the query methods: an insert error reaches the caller.
        return UserDBUtils.insert(context, "RecordDataTable2", contentValues);
    }

    /**查询所有
     * {@linkplain Context}
     * @return List RecordModel2*/
    public static ArrayList<RecordModel2> queryRecordData2(Context context){
        Cursor cursor = null;

        // Stays null when there are no rows or the query throws before any row is read, so callers
        // must check for null.
        ArrayList<RecordModel2> list = null;
        try {
            cursor = UserDBUtils.query(context,
                    "RecordDataTable2",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "_id");
            // The list is created only when at least one row exists.
            if (cursor != null && cursor.getCount() > 0){
                list = new ArrayList<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    list.add(cursorToModel(cursor));
                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            Logger.e(TAG,"e = ",e);
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        // Rows come back ordered by _id ascending.
        return list;
    }

    /**按给定标识名查找
     * {@linkplain Context}
     * */
    public static ArrayList<RecordModel2> queryRecordData2ByName(Context context,
                                                                 String name){
        Cursor cursor = null;

        // Same null-for-no-rows rule as queryRecordData2, filtered to one name.
        ArrayList<RecordModel2> list = null;
        try {
            cursor = UserDBUtils.query(context,
                    "RecordDataTable2",
                    null,
                    "name = ?",
                    new String[]{name},
                    null,
                    null,
                    "_id");
            if (cursor != null && cursor.getCount() > 0){
                list = new ArrayList<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    list.add(cursorToModel(cursor));
                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            Logger.e(TAG,"e = ",e);
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        // A failure part way through returns the rows already collected.
        return list;
    }

}
