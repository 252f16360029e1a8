package com.daltedex.smartdialer.utils;

/**
 * Debug switches of the game centre; both are off in a release build.
 * debugserver: requests carry the debug server's token; isdebug: debug-only prize handling.
 */
public class DebugUtil {

    /**
     * Plain static fields, not final, so they can be switched at run time.
     */
    public static boolean debugserver = false;
    public static boolean isdebug = false;
}
