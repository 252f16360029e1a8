/* Stand-in for the maker's push SDK (lamech): sends the SDK's log lines to the registered loggers. */
package com.daltedex.lamech.common.log;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TLog {
    private static final CopyOnWriteArrayList<ILogger> sLoggers = new CopyOnWriteArrayList<>();

    private TLog() {
    }

    public static void registerLogger(ILogger logger) {
        if (logger != null && !sLoggers.contains(logger)) {
            sLoggers.add(logger);
        }
    }

    private static void log(LogLevel level, String tag, String message) {
        for (ILogger logger : sLoggers) {
            logger.log(level, tag, message);
        }
    }

    public static void i(String tag, String message) {
        log(LogLevel.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(LogLevel.WARN, tag, message);
    }
}
