/*
 * Turns a count of seconds since the epoch into text with a SimpleDateFormat pattern, in the
 * default time zone and locale.
 */
package com.daltedex.smartdialer.giftrain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {
  public static String secondToDate(long second, String pattern) {
    Calendar calendar = Calendar.getInstance();
    // Seconds are scaled to milliseconds, so 90 becomes 90000.
    calendar.setTimeInMillis(second * 1000);

    Date date = calendar.getTime();
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    String time = sdf.format(date);

    return time;
  }
}
