/*
 * Turns loosely typed values into boolean, int, float or String without throwing. Null or
 * unparsable input falls back to false, 0, 0f or "".
 */
package com.daltedex.module_pixelpaint.util;

/**
 * Lenient conversions of loosely typed values (server fields, prefs, callback results).
 * Values that cannot be converted give 0, false or "".
 */
public class ValueOf {

    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Goes through intValue, so 0.5 truncates to 0 and gives false, while -1 gives true.
            return ((Number) value).intValue() != 0;
        }
        // Text counts as true only when it trims to "true" in any case or to "1"; "yes" or "2"
        // give false.
        return value != null && ("true".equalsIgnoreCase(value.toString().trim()) || "1".equals(value.toString().trim()));
    }

    /** Numbers are truncated toward zero; text such as "12" or "12.5" is parsed. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return 0;
        }
        String text = value.toString().trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                // Reached for decimal text: "12.5" fails the int parse and comes out as 12. A
                // double beyond int range is clamped to the int limit by the cast.
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }

    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
