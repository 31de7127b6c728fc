package com.sdk.commplatform.dynamic.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time strings of the online-time records ("yyyy-MM-dd HH:mm:ss", local time).
 */
public class TimeTools {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**时间格式化
     * {@linkplain Date}
     * @return String*/
    public static String getTimeByDay(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**下一天零点
     * {@linkplain Date}
     * @return String*/
    public static String getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return getTimeByDay(calendar.getTime());
    }
}
