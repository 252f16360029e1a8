package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.baseutil.withdraw.CashFormatter;

/**
 * The player's challenge level (the "第N关" shown on the puzzle screens) and the formats of the
 * rewards. Levels start at 1; the server's level, when it sends one, replaces the local count.
 * Coin amounts convert to cash at 10000 coins to 1 yuan.
 */
public class RewardManager {

    static final String KEY_CURRENT_LEVEL = "key_reward_current_level";
    static final String KEY_COINS_AMOUNT = "key_reward_coins_amount";

    private static final RewardManager INSTANCE = new RewardManager();

    public static RewardManager getInst() {
        return INSTANCE;
    }

    private RewardManager() {
    }

    public int getCurrentLevel() {
        // A stored zero or negative value reads as level 1, so the level shown is never below 1.
        return Math.max(1, PrefUtil.getKeyInt(KEY_CURRENT_LEVEL, 1));
    }

    /** The current level is done: the next one becomes current. */
    public synchronized void finishLevel() {
        // Read and write run under the instance lock, which setServerFinishLevel shares, so a
        // server level and a local advance never interleave.
        PrefUtil.setKey(KEY_CURRENT_LEVEL, getCurrentLevel() + 1);
    }

    /** The level the server gives the player to play next. */
    public synchronized void setServerFinishLevel(int level) {
        // A zero or negative level from the server is ignored and the local count stays.
        if (level > 0) {
            PrefUtil.setKey(KEY_CURRENT_LEVEL, level);
        }
    }

    /**
     * The level's reward goes on to the next level's task instead of a finish page: the level
     * counts as finished.
     */
    public void goToRewardTask() {
        finishLevel();
    }

    /** Coins as yuan, e.g. 1800 gives "0.18" and 25000 gives "2.5". */
    public static String formatCashShow(int coins) {
        // Integer division drops the last two digits, so 1850 and 1800 coins both pass 18.
        return CashFormatter.format(coins / 100);
    }

    public static String formatPieceCount(int pieces) {
        return String.valueOf(pieces);
    }

    /** Adds coins that the server granted to the locally kept coin total. */
    public static synchronized void updateCoinsAmount(int amount) {
        // Static, so this locks the class rather than the instance that guards the level.
        PrefUtil.setKey(KEY_COINS_AMOUNT, PrefUtil.getKeyInt(KEY_COINS_AMOUNT, 0) + amount);
    }
}
