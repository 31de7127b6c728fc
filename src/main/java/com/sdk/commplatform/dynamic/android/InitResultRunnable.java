/*
 * Reports an init outcome given as a result-code string and records its timing. "-1" ends init
 * with status 2 if a callback is set. Any other non-empty code is parsed as an int and passed to
 * initCallbackHandling, and an empty or null code skips the callback. The elapsed time is reported
 * in every case.
 */
package com.sdk.commplatform.dynamic.android;

import android.text.TextUtils;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitResultRunnable implements Runnable
{
    final Commplatform platform;
    final String resultCode;

    InitResultRunnable(Commplatform platform, String resultCode)
    {
        this.platform = platform;
        this.resultCode = resultCode;
    }

    @Override
    public void run()
    {
        if ("-1".equals(this.resultCode))
        {
            if (Commplatform.initCallback != null)
            {
                Logger.d("NdCommplatform", "initCallback cb != null ");
                Commplatform.initCallback.finishInitProcess(2);
            }
        }
        else if (!TextUtils.isEmpty(this.resultCode))
        {
            this.platform.initCallbackHandling(Integer.parseInt(this.resultCode), Commplatform.initCallback);
        }
        long now = System.currentTimeMillis();
        // The code is reported as given, so a null code becomes the string "null".
        RecordDataUtil.reportData(Commplatform.context, null, "/tpf/i/init.action", String.valueOf(now - Commplatform.initStartTime), "" + this.resultCode);
    }
}
