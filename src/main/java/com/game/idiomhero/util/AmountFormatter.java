package com.game.idiomhero.util;

import com.daltedex.module_pixelpaint.util.RewardManager;
import com.game.baseutil.withdraw.CashFormatter;

/**
 * Reward amounts as yuan text. Coin amounts convert at 10000 coins to 1 yuan; cash amounts are
 * in cents.
 */
public class AmountFormatter {

    /** Coins as yuan, e.g. 1800 gives "0.18". */
    public static String formatAmount(int coins) {
        return RewardManager.formatCashShow(coins);
    }

    /** Cents as yuan, e.g. 200 gives "2". */
    public static String centsToYuan(int cents) {
        return CashFormatter.format(cents);
    }

    /** Cents as yuan, e.g. 350 gives "3.5". */
    public static String formatYuan(int cents) {
        // This is identical to centsToYuan; both call CashFormatter.format.
        return CashFormatter.format(cents);
    }
}
