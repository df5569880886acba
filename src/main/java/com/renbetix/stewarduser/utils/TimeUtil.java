/*
 * Formats epoch milliseconds in the device's default time zone; a new SimpleDateFormat on each
 * call means threads never share a formatter.
 */
package com.renbetix.stewarduser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getHourAndMin(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String getSystemTimeNow() {
        return getHourAndMin(System.currentTimeMillis());
    }

    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
