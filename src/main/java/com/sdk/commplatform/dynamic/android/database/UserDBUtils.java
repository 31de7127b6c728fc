/*
 * Opens the database lazily through one SQLiteOpenHelper per application context and hands every
 * call the writable database, which all table adapters share. The tables are created only in
 * onCreate, which runs when a new file is first opened. getDatabase is synchronized, so two
 * threads cannot build two helpers at once. insert, delete, query and update pass their arguments
 * straight to SQLiteDatabase, keeping its return values.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * The SDK's SQLite database ("commplatform.db") and the plain insert/delete/query/update calls the
 * table adapters go through. It holds the tables ActiveRecordTable, AdTable, RecordDataTable,
 * RecordDataTable2 and ServiceDataTable.
 */
public class UserDBUtils {
    /**logcat TAG
     * {@linkplain String}*/
    private static final String TAG = "UserDBUtils";

    /**数据库名*/
    private static final String DB_NAME = "commplatform.db";

    /**数据库版本*/
    private static final int DB_VERSION = 1;

    /**
     * Built on first use and kept for the process; replaced when a different application context
     * arrives.
     */
    private static DBHelper helper;

    /**打开 helper 的应用上下文；应用换了 (如测试) 则重新打开*/
    private static Context helperContext;

    /**建表与版本管理*/
    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // The null factory gives default cursors; onUpgrade runs only when the stored version
            // is below DB_VERSION, so at 1 it never runs.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.d(TAG, "onCreate");
            // ActiveRecordTable and AdTable have no _id column, so their rows can only be matched
            // by their own columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS ActiveRecordTable (oprID TEXT, resultCode TEXT,"
                    + " delay INTEGER, count INTEGER, updateTime TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS AdTable (_order INTEGER, picUrl TEXT, link TEXT,"
                    + " adType INTEGER, linkType INTEGER, filePath TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS RecordDataTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " beginTime TEXT, endTime TEXT, nextDay TEXT)");
            // These column names, timestramp included, are the names adapters must pass to
            // ContentValues and getColumnIndex.
            db.execSQL("CREATE TABLE IF NOT EXISTS RecordDataTable2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " timestramp TEXT, networkType TEXT, singleLength TEXT, webviewName TEXT,"
                    + " operationName TEXT, operationPeriod TEXT, operationResult TEXT, name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS ServiceDataTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " productId TEXT, price TEXT, price_amount REAL, price_currency_code TEXT,"
                    + " title TEXT, description TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        // Keying on the application context gives one helper for all Activities and keeps no
        // Activity alive; the fallback covers a context whose getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper == null || helperContext != appContext) {
            helper = new DBHelper(appContext);
            helperContext = appContext;
        }
        // The first call creates the file and runs onCreate; SQLiteOpenHelper keeps the open
        // database, so later calls return it without reopening.
        return helper.getWritableDatabase();
    }

    /**插入
     * @return 新行的 rowid，失败为 -1*/
    public static long insert(Context context, String table, ContentValues values) {
        // With a null nullColumnHack, an empty ContentValues makes the insert fail and return -1.
        return getDatabase(context).insert(table, null, values);
    }

    /**删除
     * @return 删除的行数*/
    public static int delete(Context context, String table, String where, String[] args) {
        return getDatabase(context).delete(table, where, args);
    }

    /**查询，调用方负责关闭 Cursor*/
    public static Cursor query(Context context, String table, String[] columns, String selection,
                               String[] args, String groupBy, String having, String orderBy) {
        // Null columns select every column; the caller must close the returned Cursor.
        return getDatabase(context).query(table, columns, selection, args, groupBy, having, orderBy);
    }

    /**更新
     * @return 更新的行数*/
    public static int update(Context context, String table, ContentValues values, String where, String[] args) {
        return getDatabase(context).update(table, values, where, args);
    }
}
