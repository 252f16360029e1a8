package com.game.idiomhero.util;

import com.daltedex.module_pixelpaint.benefit.BenefitUtil;

/**
 * Time comparisons of the game centre.
 */
public class TimeFormatUtils {

    /** True when both times (milliseconds) fall on the same calendar day on this device. */
    public static boolean isSameDay(long time1, long time2) {
        return BenefitUtil.isSameDay(time1, time2);
    }
}
