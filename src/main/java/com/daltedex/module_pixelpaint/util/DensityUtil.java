package com.daltedex.module_pixelpaint.util;

/**
 * dp to px under the name the puzzle screen uses; the conversion is {@link DimentionUtil}'s.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Uses the application's display, as DimentionUtil does.
        return DimentionUtil.dp2px(dp);
    }
}
