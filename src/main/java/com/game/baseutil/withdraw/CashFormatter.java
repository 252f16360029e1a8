package com.game.baseutil.withdraw;

import java.math.BigDecimal;

/**
 * Cash amounts in cents shown as yuan, without trailing zeros: 150 gives "1.5", 100 gives "1",
 * 5 gives "0.05".
 */
public class CashFormatter {

    public static String format(int cents) {
        // Scale 2 reads cents as yuan; toPlainString keeps 1000 cents as "10", not "1E+1".
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    public static String formatCash(int cents) {
        return format(cents);
    }
}
