/*
 * Tracks how long the app stays in the foreground, per day, as records of begin time, end time and
 * next day in the first record table. Each run compares the top running task's package with
 * appPkgName. While they match, the span from beginTime to now is written, either by extending the
 * last record or by inserting a new one, and it is split in two when the day has changed. The
 * static beginTime and nextDayOfBeginTime carry this state between runs.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.ActivityManager;

import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;

class OnlineTimeTimerTask extends TimerTask
{
    final Commplatform platform;

    OnlineTimeTimerTask(Commplatform platform)
    {
        super();
        this.platform = platform;
    }

    @Override
    public void run()
    {
        Logger.d("NdCommplatform", "startRecordDataTimer");
        Logger.d("NdCommplatform", "beginTime = " + Commplatform.beginTime);
        // On the first run no span exists yet, so only the start is noted and nothing is stored.
        if (Commplatform.beginTime == null)
        {
            Date date = new Date(System.currentTimeMillis());
            Commplatform.beginTime = TimeTools.getTimeByDay(date);
            Commplatform.nextDayOfBeginTime = TimeTools.getNextDay(date);
            return;
        }
        // Checks only the single top running task. When another package is on top, or no task
        // runs, the span restarts at now and nothing is stored.
        List<ActivityManager.RunningTaskInfo> tasks = Commplatform.activityManager.getRunningTasks(1);
        String packageName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
        Logger.d("NdCommplatform", "currentActivity PkgName:" + packageName);
        Logger.d("NdCommplatform", "appPkgName:" + Commplatform.appPkgName);
        if (!packageName.equals(Commplatform.appPkgName))
        {
            Date date = new Date(System.currentTimeMillis());
            Commplatform.beginTime = TimeTools.getTimeByDay(date);
            Commplatform.nextDayOfBeginTime = TimeTools.getNextDay(date);
            Logger.d("NdCommplatform", "update beginTime = " + Commplatform.beginTime);
            Logger.d("NdCommplatform", "nextDayOfBeginTime = " + Commplatform.nextDayOfBeginTime);
            Logger.d("NdCommplatform", "offline");
            return;
        }
        Logger.d("NdCommplatform", "online");
        Date date = new Date(System.currentTimeMillis());
        String timeByDay = TimeTools.getTimeByDay(date);
        String nextDay = TimeTools.getNextDay(date);
        // This record decides whether the span continues a stored one or starts fresh.
        RecordModel lastRecord = RecordDataTableAdapter.getLastRecord(Commplatform.context);
        // the last stored record ends where this span begins: extend it instead of adding a new one
        if (lastRecord != null && Commplatform.beginTime.equals(lastRecord.endTime))
        {
            Logger.d("NdCommplatform", "lastRecord  = " + lastRecord.toString());
            Logger.d("NdCommplatform", "continue");
            // A matching next-day value means the span stays within one day, so the last record is
            // rewritten to end at now.
            if (nextDay.equals(Commplatform.nextDayOfBeginTime))
            {
                RecordModel record = new RecordModel(Commplatform.beginTime, timeByDay, Commplatform.nextDayOfBeginTime);
                RecordDataTableAdapter.update(Commplatform.context, record);
            }
            else
            {
                // the span crosses midnight: close the old day and start a record for the new one
                RecordModel record = new RecordModel(Commplatform.beginTime, Commplatform.nextDayOfBeginTime, Commplatform.nextDayOfBeginTime);
                RecordModel nextDayRecord = new RecordModel(Commplatform.nextDayOfBeginTime, timeByDay, nextDay);
                RecordDataTableAdapter.update(Commplatform.context, record);
                RecordDataTableAdapter.insert(Commplatform.context, nextDayRecord);
            }
        }
        else
        {
            Logger.d("NdCommplatform", "not continue");
            // With no last record, or a last record that ends elsewhere, new rows are inserted
            // rather than extended.
            if (nextDay.equals(Commplatform.nextDayOfBeginTime))
            {
                RecordModel record = new RecordModel(Commplatform.beginTime, timeByDay, Commplatform.nextDayOfBeginTime);
                RecordDataTableAdapter.insert(Commplatform.context, record);
            }
            else
            {
                RecordModel record = new RecordModel(Commplatform.beginTime, Commplatform.nextDayOfBeginTime, Commplatform.nextDayOfBeginTime);
                RecordModel nextDayRecord = new RecordModel(Commplatform.nextDayOfBeginTime, timeByDay, nextDay);
                RecordDataTableAdapter.insert(Commplatform.context, record);
                RecordDataTableAdapter.insert(Commplatform.context, nextDayRecord);
            }
        }
        // The span's end becomes the next run's start, so the next run's beginTime equals the end
        // time just stored, which is what the continuation check compares.
        Commplatform.beginTime = timeByDay;
        Commplatform.nextDayOfBeginTime = nextDay;
    }
}
