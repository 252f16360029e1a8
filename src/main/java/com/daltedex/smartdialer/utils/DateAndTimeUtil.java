package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day keys, activity times and countdown parts, in the device's time zone.
 */
public class DateAndTimeUtil {

    /**
     * One day in seconds, 86400.
     */
    private static final long DAY_SECONDS = 24 * 60 * 60;

    /** The calendar day of the time in milliseconds, e.g. "20201228", for per-day keys. */
    public static String getDate(long millis) {
        return format("yyyyMMdd", millis);
    }

    /** Whole days of a countdown in seconds, two digits ("01"). */
    public static String getDay(int seconds) {
        // A negative countdown counts as zero; e.g. 90000 seconds gives "01".
        return twoDigits(Math.max(0, seconds) / DAY_SECONDS);
    }

    /** Hours left over after the whole days, "00" to "23". */
    public static String getHour(int seconds) {
        // For example, 90000 seconds: 90000 % 86400 = 3600, and 3600 / 3600 gives "01".
        return twoDigits(Math.max(0, seconds) % DAY_SECONDS / 3600);
    }

    /** Minutes left over after the whole hours, "00" to "59". */
    public static String getMinute(int seconds) {
        // For example, 3725 seconds: 3725 % 3600 = 125, and 125 / 60 gives "02".
        return twoDigits(Math.max(0, seconds) % 3600 / 60);
    }

    /** A countdown as minutes and seconds, e.g. 125 gives "02:05"; the minutes may pass 59. */
    public static String secondToTimeNoHour(int seconds) {
        int s = Math.max(0, seconds);
        return twoDigits(s / 60) + ":" + twoDigits(s % 60);
    }

    /** The time span of an activity, e.g. "12月28日 10:00-12月28日 22:00". */
    public static String getStartEndTime(long startMillis, long endMillis) {
        return format("MM月dd日 HH:mm", startMillis) + "-" + format("MM月dd日 HH:mm", endMillis);
    }

    /** When the next round of an activity starts, e.g. "12月29日 10:00开始". */
    public static String getNextStartTime(long millis) {
        return format("MM月dd日 HH:mm", millis) + "开始";
    }

    private static String format(String pattern, long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The device's
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static String twoDigits(long value) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d", value);
    }
}
