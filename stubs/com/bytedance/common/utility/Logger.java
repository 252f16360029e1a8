/* Stand-in for the ByteDance common utility logger: messages below the set level are dropped. */
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static volatile int sLevel = Log.INFO;

    private Logger() {
    }

    /** Uses android.util.Log's levels (2 = VERBOSE ... 6 = ERROR). */
    public static void setLogLevel(int level) {
        sLevel = level;
    }

    /** For the other stand-ins of this SDK family. */
    public static void d(String tag, String message) {
        if (Log.DEBUG >= sLevel) {
            Log.d(tag, message);
        }
    }
}
