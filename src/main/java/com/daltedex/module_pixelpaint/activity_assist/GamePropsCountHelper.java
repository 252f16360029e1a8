package com.daltedex.module_pixelpaint.activity_assist;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.common.PrefKeys;

/**
 * The player's stock of puzzle props, kept in prefs: 8 is the see-through glass (a look at the
 * whole picture), 9 the hint.
 */
public class GamePropsCountHelper {

    public static final int PROP_GLASS = 8;
    public static final int PROP_HINT = 9;

    private static final GamePropsCountHelper INSTANCE = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return INSTANCE;
    }

    private GamePropsCountHelper() {
    }

    private static String key(int type) {
        return type == PROP_GLASS ? PrefKeys.GAME_PROPS_PERSPECTIVE_GLASS_ADDED
                : type == PROP_HINT ? PrefKeys.GAME_PROPS_HINTS_ADDED : null;
    }

    public synchronized int getPropStorage(int type) {
        String key = key(type);
        return key == null ? 0 : PrefUtil.getKeyInt(key, 0);
    }

    public synchronized void addAwardProp(int type, int count) {
        String key = key(type);
        if (key != null && count > 0) {
            PrefUtil.setKey(key, getPropStorage(type) + count);
        }
    }

    /** Uses one prop; the stock never goes below 0. */
    public synchronized void useOneProp(int type) {
        String key = key(type);
        if (key != null) {
            PrefUtil.setKey(key, Math.max(0, getPropStorage(type) - 1));
        }
    }
}
