package com.daltedex.module_pixelpaint.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for ratios shown to the player.
 */
public class MathExtend {

    private static final int DIVIDE_SCALE = 10;

    /** v1 / v2 rounded half up to ten decimals; a zero divisor gives 0 (no progress). */
    public static double divide(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        // valueOf takes the double's shortest decimal form, so 1 / 3 gives 0.3333333333 and 2 / 3
        // gives 0.6666666667.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
