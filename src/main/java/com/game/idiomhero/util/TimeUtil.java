package com.game.idiomhero.util;

import java.util.Locale;

/**
 * Durations as text.
 */
public class TimeUtil {

    /** A duration in milliseconds as minutes and seconds, e.g. 90000 gives "01:30". */
    public static String formatTime(long millis) {
        // Negative durations show as 00:00, and minutes are not capped: 3600000 gives "60:00".
        // Locale.US keeps the digits ASCII.
        long seconds = Math.max(0L, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
