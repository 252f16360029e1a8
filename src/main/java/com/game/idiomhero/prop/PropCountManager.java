package com.game.idiomhero.prop;

import com.daltedex.dialer.base.pref.PrefUtil;

/** The idiom game's prop counts (1 is the hint prop), kept in the preferences by prop id. */
public final class PropCountManager {

    private static final PropCountManager INSTANCE = new PropCountManager();

    private PropCountManager() {
    }

    public static PropCountManager getInstance() {
        return INSTANCE;
    }

    public int getPropCount(int propId) {
        // A prop that was never stored counts as 0.
        return PrefUtil.getKeyInt(key(propId), 0);
    }

    public void setPropCount(int propId, int count) {
        PrefUtil.setKey(key(propId), count);
    }

    private static String key(int propId) {
        // Prop 1 maps to "idiom_prop_count_1". Changing the prefix orphans the counts already
        // stored.
        return "idiom_prop_count_" + propId;
    }
}
