/*
 * Gives the current wall-clock time in milliseconds and formats a timestamp as a day string in the
 * device's default time zone.
 */
package com.synono.sdk.openapi.base.open.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前时间戳，单位毫秒
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒时间戳转成本地日期，如2024-05-01
     */
    public static String timeMillisTransformDateByDay(long timeMillis) {
        // SimpleDateFormat keeps mutable state, so one is made per call instead of being shared
        // across threads; the default time zone decides the day, so one instant can give different
        // dates in different zones.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }
}
