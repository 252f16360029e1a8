package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * When the lucky-coin offer appears. The player's choice in the lucky-coin dialog ("remind me"
 * or not) is stored. With reminders on, the dialog opens by itself after every
 * {@link #SHOW_INTERVAL}th level; with reminders off, the game screens show a lucky-coin icon
 * from that level on, so the offer stays reachable by hand.
 */
public class LuckyCoinUtil {

    static final String KEY_SHOW_DIALOG = "key_lucky_coin_show_dialog";
    static final int SHOW_INTERVAL = 3;

    /** Whether the player wants the lucky-coin dialog to open by itself (default yes). */
    public static boolean isShowDialog() {
        // With no stored choice the answer is true, so the dialog opens by itself until the player
        // turns it off.
        return PrefUtil.getKeyBoolean(KEY_SHOW_DIALOG, true);
    }

    public static void updateShowStatus(boolean showDialog) {
        PrefUtil.setKey(KEY_SHOW_DIALOG, showDialog);
    }

    /** True when the dialog should open by itself after finishing this level. */
    public static boolean isIntervalShow(int level) {
        // Levels 3, 6, 9 and so on. Level 0 and negative levels never qualify.
        return isShowDialog() && level > 0 && level % SHOW_INTERVAL == 0;
    }

    /** True when the game (source) should show the lucky-coin icon on this level. */
    public static boolean isCoinIconShow(int level, String source) {
        // The opposite of the dialog rule: with reminders off, the icon shows on every level from
        // 3 on. The source does not change the result.
        return !isShowDialog() && level >= SHOW_INTERVAL;
    }
}
