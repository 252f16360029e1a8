package com.daltedex.smartdialer.utils;

import com.game.baseutil.withdraw.CashFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats the player's property: cash in cents and coin counts.
 */
public class PropertyExchangeUtil {

    private static final int TEN_THOUSAND = 10000;

    /** Cents as yuan, e.g. 35 gives "0.35". */
    public static String formatCashCount(int cents) {
        return CashFormatter.format(cents);
    }

    /** Coin counts; from 10000 on in units of 万 with one decimal, e.g. 12500 gives "1.2万". */
    public static String formatCoinCount(int coins) {
        // Below 10000 in either sign, the plain count is shown.
        if (Math.abs(coins) < TEN_THOUSAND) {
            return String.valueOf(coins);
        }
        // Rounds toward zero, never up: 19999 gives "1.9万" and 20000 gives "2万". toPlainString
        // keeps 100000 as "10万" rather than "1E+1万".
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(TEN_THOUSAND), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "万";
    }
}
