/*
 * Timer task that, on each run, starts a new thread for the platform's ActiveRecordThread and logs
 * it, so the Timer's own thread returns at once.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

class ActiveRecordTimerTask extends TimerTask
{
    final Commplatform platform;

    ActiveRecordTimerTask(Commplatform platform)
    {
        super();
        this.platform = platform;
    }

    @Override
    public void run()
    {
        new Thread(this.platform.new ActiveRecordThread()).start();
        Logger.d("NdCommplatform", "startTimer");
    }
}
