/*
 * Debounces clicks with one shared timestamp. A click inside the window after the last accepted
 * click counts as fast and does not move the window. E.g. with accepted 1000 and window 300, a
 * click at 1200 is fast. A click at 1400 is accepted and becomes the new mark. A clock that moved
 * backwards is never fast.
 */
package com.daltedex.module_pixelpaint.benefit.util;

public class ClickUtils {
    private static long sLastClickTime = 0L;
    private static final int DEFAULT_INTERNAL = 300;

    public static boolean isFastClick(long spaceTime) {
        boolean isFast = false;
        long timeStamp = System.currentTimeMillis();
        if (timeStamp > sLastClickTime && timeStamp - sLastClickTime <= spaceTime) {
            isFast = true;
        } else {
            sLastClickTime = timeStamp;
        }

        return isFast;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERNAL);
    }
}
