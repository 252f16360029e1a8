package com.android.utils.carrack.util;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

public class SessionUtil {

    /** Names this run of the process: its pid and the boot time of the device, in seconds. */
    public static String createSessionKey(Context context) {
        // Wall clock minus the time since boot. With 1,000,000 ms now and 400,000 ms since boot,
        // this gives (1,000,000 − 400,000) / 1000 = 600.
        long bootSeconds = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
        return Process.myPid() + "_" + bootSeconds;
    }
}
