/*
 * Runs the given action at once on the calling thread, only in debug builds.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.module_pixelpaint.BuildConfig;

public class Test {
    public static void run(Runnable runnable) {
        if (BuildConfig.IS_DEBUG) {
            runnable.run();
        }
    }
}
