/* Stand-in for the maker's push SDK (lamech): makes a logger that prints each line through the
 * app's printer. */
package com.daltedex.lamech.common.log;

public final class SimpleLoggerFactory {
    public interface Printer {
        void print(LogLevel level, String tag, String message);
    }

    private SimpleLoggerFactory() {
    }

    public static ILogger createSimpleLogger(final Printer printer) {
        return new ILogger() {
            @Override
            public void log(LogLevel level, String tag, String message) {
                printer.print(level, tag, message == null ? "" : message);
            }
        };
    }
}
