package com.game.idiomhero.util;

import com.daltedex.module_pixelpaint.util.RewardManager;

/**
 * Cash rewards of the idiom game, given in coins (10000 coins to 1 yuan), as yuan text.
 */
public class CashUtil {

    public static String format(int coins) {
        // This is the same call as AmountFormatter.formatAmount: 1800 coins give "0.18".
        return RewardManager.formatCashShow(coins);
    }
}
