/* Stand-in for the maker's push SDK (lamech): a receiver of the SDK's log lines. */
package com.daltedex.lamech.common.log;

public interface ILogger {
    void log(LogLevel level, String tag, String message);
}
