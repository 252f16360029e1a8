package com.daltedex.module_pixelpaint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /** The calendar day of the date, e.g. "2020-12-28"; used as a per-day key. */
    public static String formatDate(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. The fixed
        // locale keeps the key the same whatever the device language.
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(date);
    }

    /** Formats milliseconds with the pattern; with "mm:ss", 160000 gives "02:40". */
    public static String formatDate(long millis, String pattern) {
        // Millis are read as a moment in the device's zone. So for a duration, fields above
        // minutes pick up the zone offset.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
