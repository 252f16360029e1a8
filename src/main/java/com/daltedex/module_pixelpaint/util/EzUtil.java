/*
 * Reads the "lottery_show" experiment value, defaulting to "false", and reports true only when the
 * value is exactly the lowercase string "true".
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

public class EzUtil {
    private static final String TAG = "EzUtil";


    public static boolean lotteryShow(){
        boolean result;
        String defaultValue = "false";
        String lotteryShowValue = PixelPaintExpEntry.getEzalterValue("lottery_show", defaultValue);
        TLog.i(TAG, "lottery_show = %s", lotteryShowValue);
        result = "true".equals(lotteryShowValue);
        return result;
    }
}
