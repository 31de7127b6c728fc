/*
 * Stores ad entries as AdShowModel rows in AdTable, with _order as the identifier of each row.
 * Rows may be inserted with a null filePath. queryNoDownload lists those rows, update fills in
 * filePath by _order, and queryByAdType returns only rows of one ad type that already have a
 * filePath, sorted by _order. delete empties the whole table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class AdPicTableAdapter {
    /**logcat TAG
     * {@linkplain String}*/
    @SuppressWarnings("unused")
    private static final String TAG = "AdPicTableAdapter";

    /**查询返回数据封装
     * {@linkplain Cursor}
     * @return AdShowModel*/
    private static AdShowModel cursorToModel(Cursor cursor) {
        AdShowModel model = new AdShowModel();

        // The column is named _order while the model field is order; insert, update and
        // queryByAdType all use the same column name.
        model.order = cursor.getInt(cursor.getColumnIndex("_order"));
        model.picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        model.link = cursor.getString(cursor.getColumnIndex("link"));
        model.adType = cursor.getInt(cursor.getColumnIndex("adType"));
        model.linkType = cursor.getInt(cursor.getColumnIndex("linkType"));
        model.filePath = cursor.getString(cursor.getColumnIndex("filePath"));

        return model;
    }

    /**删除广告
     * {@linkplain Context}
     * @return int*/
    public static int delete(Context context){

        Logger.d(TAG, "delete");
        // Has no try/catch, so unlike the other methods here a database error goes on to the
        // caller.
        return UserDBUtils.delete(context, "AdTable", null, null);
    }

    /**插入广告
     * {@linkplain Context}
     * {@linkplain AdShowModel}*/
    public static long insert(Context context, AdShowModel model){
        long res;

        Logger.d(TAG, "insert");
        if (model == null){
            // A null model gives -1, and an exception gives 0.
            return -1;
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_order", model.order);
            contentValues.put("picUrl", model.picUrl);

            contentValues.put("link", model.link);

            contentValues.put("adType", model.adType);

            contentValues.put("linkType", model.linkType);

            // filePath may be null; such a row is listed by queryNoDownload and is left out of
            // queryByAdType until update sets a path.
            contentValues.put("filePath", model.filePath);

            res = UserDBUtils.insert(context, "AdTable", contentValues);

        }catch (Exception e){
            Logger.e(TAG,"e = ",e);
            res = 0;
        }

        return res;
    }

    /**查询没有 filePath 的ad
     * {@linkplain Context}
     * @return List AdShowModel*/
    public static ArrayList<AdShowModel> queryNoDownload(Context context){
        Cursor cursor = null;

        ArrayList<AdShowModel> list = new ArrayList<>();
        try {
            cursor = UserDBUtils.query(context,
                    "AdTable",
                    null,
                    "filePath is null",
                    null,
                    null,
                    null,
                    null);
            // No rows, or an exception, gives an empty list, never null.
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

    /**更新广告
     * {@linkplain Context}
     * {@linkplain AdShowModel}*/
    public static int update(Context context, AdShowModel model){

        Logger.d(TAG, "update");
        if (model == null){
            return -1;
        }

        try {
            ContentValues contentValues = new ContentValues();
            //order作为唯一标识，不允许更新
            if (model.filePath != null)
                contentValues.put("filePath", model.filePath);

            // The int order is turned into text for the bind argument, and the row is matched on
            // _order alone.
            return UserDBUtils.update(context, "AdTable", contentValues,
                    "_order =?",new String[]{String.valueOf(model.order)});

        }catch (Exception e){
            Logger.e(TAG,"e = ",e);
        }


        return -1;
    }

    /**查询
     * {@linkplain Context}
     * @param adType 广告类型
     * @return List AdShowModel*/
    public static ArrayList<AdShowModel> queryByAdType(Context context, int adType){
        Cursor cursor = null;

        ArrayList<AdShowModel> list = new ArrayList<>();
        try {
            // Keeps only rows of the given type whose filePath is set, in ascending _order, so the
            // entries come back in display sequence.
            cursor = UserDBUtils.query(context,
                    "AdTable",
                    null,
                    "adType =? and filePath is not null",
                    new String[]{String.valueOf(adType)},
                    null,
                    null,
                    "_order");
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

        // Empty, not null, when nothing matches or the query fails.
        return list;
    }

}
