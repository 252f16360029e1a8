/* Stand-in for the maker's push SDK (lamech): the levels of its log lines. */
package com.daltedex.lamech.common.log;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
