/*
 * Static logging helpers over android.util.Log that take a tag object and an optional printf-style
 * format. A Class tag becomes its simple name and anything else its String.valueOf, so a null tag
 * logs as "null". Messages are formatted only when arguments are given, and a pattern that does
 * not match its arguments logs the raw format instead of throwing.
 */
package com.daltedex.base.tplog;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The company's log facade: tags may be strings or classes, messages may carry String.format arguments.
 */
public final class TLog {

    private TLog() {
    }

    public static void d(Object tag, String format, Object... args) {
        Log.d(tag(tag), message(format, args));
    }

    public static void i(Object tag, String format, Object... args) {
        Log.i(tag(tag), message(format, args));
    }

    public static void w(Object tag, String format, Object... args) {
        Log.w(tag(tag), message(format, args));
    }

    public static void e(Object tag, String format, Object... args) {
        Log.e(tag(tag), message(format, args));
    }

    /**
     * Null throwables are ignored; stack traces always go out at error level under the fixed tag
     * TLog.
     */
    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.e("TLog", Log.getStackTraceString(t));
        }
    }

    private static String tag(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return String.valueOf(tag);
    }

    private static String message(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
