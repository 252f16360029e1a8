package com.daltedex.module_pixelpaint.activity_assist;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The player's stock of puzzle props (8 perspective glass, 9 hint), kept in prefs under keys of
 * their own: PrefKeys' *_ADDED keys are the separate "a prop was granted" flags the puzzle reads.
 */
public class GamePropsCountHelper {

    private static final String KEY_STORAGE = "game_props_storage_";
    private static final GamePropsCountHelper INSTANCE = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return INSTANCE;
    }

    private GamePropsCountHelper() {
    }

    public synchronized int getPropStorage(int type) {
        return PrefUtil.getKeyInt(KEY_STORAGE + type, 0);
    }

    public synchronized void addAwardProp(int type, int count) {
        if (count > 0) {
            PrefUtil.setKey(KEY_STORAGE + type, getPropStorage(type) + count);
        }
    }

    /** Uses one prop; the stock never goes below 0. */
    public synchronized void useOneProp(int type) {
        PrefUtil.setKey(KEY_STORAGE + type, Math.max(0, getPropStorage(type) - 1));
    }
}
