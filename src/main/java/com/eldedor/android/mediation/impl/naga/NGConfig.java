package com.eldedor.android.mediation.impl.naga;

import com.game.matrix_crazygame.StringDecoder;

final public class NGConfig {
    final static public String fallbackValue = null;
    final static public boolean enabled = false;
    final static public int configVersion = 632;

    final static public String adUnitId = StringDecoder.decode("");
    final static public String placementKey = StringDecoder.decode("");
    final static public String secretKey = StringDecoder.decode("");
}
