/*
 * Allows each benefit prompt type at most once and holds process-wide flags for returning from
 * three other screens. needShowDialog needs the benefit feature to be showable,
 * KEY_HAS_ENTER_BENEFIT to be unset, and this type never granted before. It then persists a
 * per-type flag and clears all three flags. The flags are static and kept only in memory, so they
 * reset when the process restarts.
 */
package com.daltedex.module_pixelpaint.benefit.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

public class BenefitHelper {

    /**
     * These type values are passed to needShowDialog and must stay distinct, since each one maps
     * to its own preference key.
     */
    public static final int ONLINE_REWARD_UNLOCK_DIALOG_POSITION = 4;
    //离开关卡游戏回到图块时的弹框
    public static final int BACK_FROM_LEVEL_GAME = 5;
    //从关卡游戏回到桌面弹框
    public static final int BACK_TO_DESKTOP = 6;

    private static boolean isBackFromWulin;
    private static boolean isBackFromLevel;
    private static boolean isBackFromGuess;

    public static final int WULIN_UNLOCK_DIALOG_POSITION = 1;
    public static final int GUESS_IDIOM_UNLOCK_DIALOG_POSITION = 2;
    public static final int CHANGE_SKIN_UNLOCK_DIALOG_POSITION = 3;
    private static final String KEY_PRE = "show_benefit_dialog_chance_type_pre_";
    public static final String KEY_HAS_ENTER_BENEFIT = "key_has_enter_benefit";

    public static boolean needShowDialog(int type) {
        if (!PixelPaintExpEntry.canShowBenefit()) {
            return false;
        }
        if (PrefUtil.getKeyBoolean(KEY_HAS_ENTER_BENEFIT, false)) {
            return false;
        }
        // E.g. type 5 → "show_benefit_dialog_chance_type_pre_5".
        String key = String.format("%s%s", KEY_PRE, type);
        boolean keyBoolean = PrefUtil.getKeyBoolean(key, false);
        if (keyBoolean) {
            TLog.i("LotteryHelper", "key duplicate: %s", type);
            return false;
        }
        // Written before returning true, so a later call for this type returns false even if the
        // caller never showed the dialog.
        PrefUtil.setKey(key, true);
        isBackFromWulin = false;
        isBackFromLevel = false;
        isBackFromGuess = false;
        return true;
    }


    public static boolean isBackFromWulin() {
        return isBackFromWulin;
    }

    /**
     * Clears the same three flags that a granted needShowDialog clears.
     */
    public void reset() {
        isBackFromWulin = false;
        isBackFromLevel = false;
        isBackFromGuess = false;
    }

    public static void setBackFromWulin(boolean backFromWulin) {
        isBackFromWulin = backFromWulin;
    }

    public static boolean isBackFromGuess() {
        return isBackFromGuess;
    }

    public static void setBackFromGuess(boolean backFromGuess) {
        isBackFromGuess = backFromGuess;
    }

    public static boolean isBackFromLevel() {
        return isBackFromLevel;
    }

    public static void setBackFromLevel(boolean backFromLevel) {
        isBackFromLevel = backFromLevel;
    }
}
