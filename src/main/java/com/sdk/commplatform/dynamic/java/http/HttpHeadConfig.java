package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Values the requests and the statistics carry: the channel from the init answer and the current
 * UTC time stamp.
 */
public class HttpHeadConfig {

    public static String getChannel() {
        return SDKChannelConfig.channel;
    }

    /** The current time in UTC as "yyyyMMddHHmmss". */
    public static String getUTCTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
