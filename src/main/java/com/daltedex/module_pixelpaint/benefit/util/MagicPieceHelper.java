/*
 * Counts completed puzzles and turns them into reward levels. produceCount adds one to a spendable
 * count and to a lifetime count, once per image realId. A reward can be consumed when at least 10
 * are spendable and the lifetime total reaches (last level + 1) × 10. consumeCount then raises the
 * level and spends 10. The last rewarded level is cached in the singleton and persisted, and it is
 * read from preferences only when the instance is created.
 */
package com.daltedex.module_pixelpaint.benefit.util;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

public class MagicPieceHelper {

    public static final String ALMIGHTY_PUZZLE_PLAY_SUCCESS_TIMES_ALL = "almighty_puzzle_play_success_times_all";

    private static volatile MagicPieceHelper sInst;
    /**
     * consumeCount is its only writer, and it persists each change to PUZZLE_LAST_REWARD_TIMES.
     */
    private int mLastRewardTimes;
    private static String PUZZLE_PLAY_SUCCESS_TIMES = "puzzle_play_success_times";
    private static String PUZZLE_PLAY_SUCCESS_TIMES_ALL = "puzzle_play_success_times_all";
    private static String PUZZLE_LAST_REWARD_TIMES = "puzzle_last_reward_times";

    public static synchronized MagicPieceHelper getInst() {
        if (sInst == null) {
            synchronized (MagicPieceHelper.class) {
                if (sInst == null) {
                    sInst = new MagicPieceHelper();
                }
            }
        }
        return sInst;
    }

    private MagicPieceHelper() {
        mLastRewardTimes = PrefUtil.getKeyInt(PUZZLE_LAST_REWARD_TIMES, 0);
    }

    public int getCurrentCount() {
        return PrefUtil.getKeyInt(PUZZLE_PLAY_SUCCESS_TIMES, 0);
    }

    public int getAllCount() {
        return PrefUtil.getKeyInt(PUZZLE_PLAY_SUCCESS_TIMES_ALL, 0);
    }

    /**
     * True only at exactly 120 lifetime completions; any other total returns false.
     */
    public boolean isAllPlay() {
        // 玩过全集
        return getAllCount() == 120;
    }

    public void produceCount(ImageModel imageModel) {
        // 每张图块只计一次
        boolean success = PrefUtil.getKeyBoolean("puzzle_success_magic_piece_prefix" + imageModel.realId, false);
        if (!success) {
            PrefUtil.setKey(PUZZLE_PLAY_SUCCESS_TIMES, getCurrentCount() + 1);
            PrefUtil.setKey(PUZZLE_PLAY_SUCCESS_TIMES_ALL, getAllCount() + 1);
            PrefUtil.setKey("puzzle_success_magic_piece_prefix" + imageModel.realId, true);
        }
    }

    /**
     * One above the number of rewards consumed so far; 1 before any.
     */
    public int getCurrentRewardLevel() {
        return mLastRewardTimes + 1;
    }

    /**
     * 值会变 每次判断都要更新一下
     */
    public boolean canConsume() {
        // 该level 消费 消费之后level变下一级，需要判断可以玩的总次数和当前已经花费的可能变化的次数
        return getCurrentCount() >= 10 && PrefUtil.getKeyInt(PUZZLE_PLAY_SUCCESS_TIMES_ALL, 0) >= (mLastRewardTimes + 1) * 10;
    }

    /**
     * E.g. lifetime 25, spendable 25, last 0 → consume to last 1, spendable 15. That still passes
     * 15 ≥ 10 and 25 ≥ 20, so a second consume gives last 2 and spendable 5, and the check then
     * fails.
     */
    public void consumeCount() {
        int currentCount = getCurrentCount();
        mLastRewardTimes++;
        PrefUtil.setKey(PUZZLE_LAST_REWARD_TIMES, mLastRewardTimes);
        // The floor of 0 keeps the count from going negative when called without canConsume.
        PrefUtil.setKey(PUZZLE_PLAY_SUCCESS_TIMES, Math.max(currentCount - 10, 0));
    }
}
