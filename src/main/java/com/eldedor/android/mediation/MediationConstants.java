package com.eldedor.android.mediation;

import com.game.matrix_crazygame.StringDecoder;

public final class MediationConstants {

    public static final boolean DEBUG = false;

    public static final String SDK_NAME = StringDecoder.decode("");

    public static final String SDK_TAG = StringDecoder.decode("");

    public static final String EMPTY_TAG = null;

    public static final String SDK_PACKAGE = StringDecoder.decode("");

    public static final int VERSION_CODE = 632;
}
