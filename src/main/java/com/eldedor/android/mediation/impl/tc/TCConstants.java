package com.eldedor.android.mediation.impl.tc;

import com.game.matrix_crazygame.StringDecoder;

public final class TCConstants {

    public static final int VERSION_CODE = 632;

    public static final boolean DEBUG = false;
    public static final String NOT_SET = null;
    public static final String APPLICATION_ID = StringDecoder.decode("");
    public static final String BUILD_TYPE = StringDecoder.decode("");
    public static final String VERSION_NAME = StringDecoder.decode("");
}
