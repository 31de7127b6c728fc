/*
 * Stores operation statistics as OprStaticsModel rows in ActiveRecordTable through UserDBUtils. A
 * row is found by its oprID and resultCode pair: queryByOprID selects on that pair, and update
 * rewrites the row that matches it. insert always starts count at 1. update changes only the
 * non-default fields and always sets a fresh UTC updateTime. Each public method catches exceptions
 * and logs them, so failures show up as return values, not thrown errors.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActiveRecordTableAdapter {
    /**logcat TAG
     * {@linkplain String}*/
    @SuppressWarnings("unused")
    private static final String TAG = "ActiveRecordTableAdapter";

    /**查询返回数据封装
     * {@linkplain Cursor}
     * @return OprStaticsModel*/
    private static OprStaticsModel cursorToModel(Cursor cursor) {
        OprStaticsModel model = new OprStaticsModel();

        // Reads every column by name, so the cursor must sit on a row that includes all five
        // columns; the callers here query with a null projection.
        model.oprID = cursor.getString(cursor.getColumnIndex("oprID"));
        model.resultCode = cursor.getString(cursor.getColumnIndex("resultCode"));
        model.delay = cursor.getInt(cursor.getColumnIndex("delay"));
        model.count = cursor.getInt(cursor.getColumnIndex("count"));
        model.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));

        return model;
    }

    /**清空整张表*/
    public static long clearActiveRecord(Context context){
        // Stays -1 only if the delete throws; otherwise it holds whatever UserDBUtils.delete
        // returns.
        long res = -1;
        try {
            res = UserDBUtils.delete(context, "ActiveRecordTable", null, null);
        }catch (Exception e){
            Logger.e(TAG,"clearActiveRecord Exception = ",e);
        }
        return res;
    }

    /**增加
     * {@linkplain Context}
     * {@linkplain OprStaticsModel}*/
    public static long insert(Context context, OprStaticsModel model){

        long insertId;
        // A null model gives -1, which keeps it apart from the 0 returned on an exception below.
        if (model == null)
            return -1;

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("oprID", model.oprID);
            contentValues.put("resultCode", model.resultCode);
            contentValues.put("delay", model.delay);
            // count is always stored as 1 here, whatever the model holds.
            contentValues.put("count", 1);
            contentValues.put("updateTime", model.updateTime);

            insertId = UserDBUtils.insert(context, "ActiveRecordTable", contentValues);
        }catch (Exception e){
            Logger.e(TAG,"e = ",e);
            insertId = 0;
        }

        return insertId;
    }


    /**查询所有
     * {@linkplain Context}
     * @return List OprStaticsModel*/
    public static List<OprStaticsModel> query(Context context){
        Cursor cursor = null;

        List<OprStaticsModel> list = new ArrayList<>();

        try {
            cursor = UserDBUtils.query(context,
                    "ActiveRecordTable",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            // With no rows the list stays empty, never null. A failure part way through returns
            // the rows already added.
            if (cursor != null && cursor.getCount() > 0){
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

        return list;
    }

    /**按oprID, resultCode查询
     * {@linkplain Context}
     * @return OprStaticsModel*/
    public static OprStaticsModel queryByOprID(Context context, String operationID, String resultCode){
        Cursor cursor = null;
        OprStaticsModel model = null;

        try {
            // String.valueOf turns a null id or result code into the text "null", so a null
            // argument matches rows holding that text, not SQL NULL.
            cursor = UserDBUtils.query(context,
                    "ActiveRecordTable",
                    null,
                    "oprID =? and resultCode=?",
                    new String[]{String.valueOf(operationID),String.valueOf(resultCode)},
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // If several rows match, the last one read is kept; with no match, or on an
                // exception, the result is null.
                while (!cursor.isAfterLast()){
                    model = cursorToModel(cursor);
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

        return model;
    }


    /**更新
     * {@linkplain Context}
     * {@linkplain OprStaticsModel}*/
    public static int update(Context context, OprStaticsModel model){

        if (model == null){
            return -1;
        }

        try {
            ContentValues contentValues = new ContentValues();
            //oprID不允许更新（许去除关键字）
            if (model.resultCode != null){
                // resultCode is also used in the where clause below, so writing it back sets the
                // same value and cannot move the row to another key.
                contentValues.put("resultCode", model.resultCode);
            }

            // Zero counts as "not set" for delay and count, so this method cannot reset either one
            // to 0.
            if (model.delay != 0){
                contentValues.put("delay", model.delay);
            }

            if (model.count != 0){
                contentValues.put("count", model.count);
            }

            // updateTime is always replaced with the current UTC timestamp from HttpHeadConfig,
            // and model.updateTime is ignored.
            contentValues.put("updateTime",
                    HttpHeadConfig.getUTCTimestamp());

            return UserDBUtils.update(context, "ActiveRecordTable", contentValues,
                    "oprID =? and resultCode =?",
                    new String[]{String.valueOf(model.oprID),String.valueOf(model.resultCode)});

        }catch (Exception e){
            Logger.e(TAG,"e = ",e);
        }


        // -1 covers both a null model and an exception during the update.
        return -1;
    }

}
