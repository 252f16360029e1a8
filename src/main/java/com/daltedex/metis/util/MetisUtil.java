package com.daltedex.metis.util;

/**
 * Helpers of the quality statistics.
 */
public class MetisUtil {

    /** "main" for the app's main process (a name without a ':' suffix), else the process name. */
    public static String judgeMainProcess(String processName) {
        // Null stays null, "app:push" is returned as is, and "app" gives "main".
        if (processName != null && !processName.contains(":")) {
            return "main";
        }
        return processName;
    }
}
